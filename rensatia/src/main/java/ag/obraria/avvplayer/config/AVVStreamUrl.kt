package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.mediasession.AVVStreamType

import io.reactivex.rxjava3.core.Single

/**
 * Contains the logic to create an [AVVConfig] instance from a SingleStream Url
 *
 * @param mediaId The id in the AVV system
 * @param streamUrl The StreamUrl
 * @param streamType Decides if Player handles it as VOD or LIVE
 */
class AVVStreamUrl(val mediaId: Int, val streamUrl: String, val streamType: AVVStreamType): AVVPlayerConfigConvertible {

    /**
     * The config is built synchronously on subscribe and contains only the id, type and single
     * stream URL, with builder defaults elsewhere.
     */
    override fun asPlayerConfig(): Single<AVVConfig> {
        return Single.create { emitter ->
            emitter.onSuccess(
                AVVConfig.Builder(mediaId ,streamType)
                    .streamUrl(streamUrl)
                    .build())
        }
    }
}
