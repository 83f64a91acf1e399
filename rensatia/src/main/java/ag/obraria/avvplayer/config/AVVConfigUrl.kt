/*
 * Loads an AVVConfig over HTTP from a config URL as a lazy Single, so nothing is requested until
 * subscription. The URL is then written into the chromecast settings, and each related video gets
 * its own link before the config is emitted.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.io.IOException

/**
 * Contains the logic to create an [AVVConfig] instance from an url
 */
class AVVConfigUrl(private val configUrl: String): AVVPlayerConfigConvertible {

    override fun asPlayerConfig(): Single<AVVConfig> {
        return Single.create { emitter ->

            if(emitter.isDisposed) return@create

            AVVLog.d(javaClass.simpleName, "loading ConfigUrl: $configUrl")

            var config: AVVConfig? = null

            try {
                config = AVVHttpRequest(AVVRequestDef(configUrl)).load().parseBody(AVVConfigParser())
            } catch (e: IOException) {
                emitError(emitter, e)
            }

            config?.casting?.chromecast?.configUrl = configUrl

            config?.run {
                casting.chromecast.configUrl = configUrl

                endScreen.relatedVideos.forEach { relatedVideo ->
                    relatedVideo.configLink = configUrl.replace(videoId.toString(), "${relatedVideo.id}")
                }
            }

            if(!emitter.isDisposed) {
                // A null config, left by a failed load, becomes a ConfigLoadError.
                if (config == null) emitter.onError(AVVError.create(AVVError.Type.ConfigLoadError))
                else emitter.onSuccess(config)
            }
        }
    }

    private fun emitError(emitter: SingleEmitter<AVVConfig>, error: Throwable) {
        if(!emitter.isDisposed) {
            emitter.onError(error)
        }
    }
}
