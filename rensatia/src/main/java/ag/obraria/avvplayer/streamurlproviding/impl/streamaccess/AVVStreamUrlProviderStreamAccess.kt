/*
 * Fetches a stream URL in one or two HTTP steps and emits it through a Single. streamUrl picks the
 * access URL with StreamAccessUrlPicker, sends requestData to it via load, and routes the body:
 * JSON goes to streamAccess, anything else to akamaiStreamAccess. streamAccess then reports the
 * server error, follows a second access URL back into akamaiStreamAccess, or emits the direct
 * stream URL. Every path ends in emitStreamUrl or emitError, and each success adds to the one
 * result object held by the provider.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.settings.AVVSettings
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProvider
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderResult
import ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai.AVVAkamaiStreamAccessParser
import ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai.AVVAkamaiStreamAccessStatus
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.AVVUrlUtil
import ag.obraria.avvplayer.util.ifNotEmpty
import ag.obraria.avvplayer.util.isJson

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

import java.io.IOException

internal class AVVStreamUrlProviderStreamAccess : AVVStreamUrlProvider {
    override fun getType() = "StreamAccess"

    override var requestData: AVVRequestData = AVVPostRequestData()

    // Passes the response body through unchanged
    private val stringParser = object : AVVParser<String> {
        override fun parse(input: String): String = input
    }

    // Result is valid for three minutes
    private val result = AVVStreamUrlProviderResult(
        AVVSettings.instance.currentTimeMillis() + 180000
    )

    override fun streamUrl(data: HashMap<String, Any>): Single<AVVStreamUrlProviderResult> {
        return Single.create { emitter ->
            try {
                val streamAccessUrl = StreamAccessUrlPicker(data).get()
                val response = load(AVVRequestDef(streamAccessUrl, requestData), emitter)
                AVVLog.d("StreamAccessProvider", "response= $response")
                // A null body, or one rejected by ifNotEmpty, falls through to the generic load
                // error; when load already emitted an IOException the emitter is disposed, so
                // emitError drops this second error.
                response?.ifNotEmpty()?.let {
                    if (it.isJson()) {
                        streamAccess(it, emitter)
                    } else {
                        akamaiStreamAccess(it, emitter)
                    }
                } ?: run {
                    emitError(emitter, AVVError.create(AVVError.Type.StreamAccessLoadError))
                }
            } catch (error: Throwable) {
                emitError(emitter, error)
            }
        }
    }

    private fun load(
        requestDef: AVVRequestDef,
        emitter: SingleEmitter<AVVStreamUrlProviderResult>
    ): String? {
        // Only IOException is handled here; any other failure propagates to the catch in
        // streamUrl.
        try {
            val request = AVVHttpRequest(requestDef)
            AVVLog.d("StreamAccessProvider", request.toString())
            return request
                .load()
                .parseBody(stringParser)
        } catch (error: IOException) {
            emitError(emitter, error)
        }
        return null
    }

    private fun akamaiStreamAccess(data: String, emitter: SingleEmitter<AVVStreamUrlProviderResult>) {
        val akamaiStreamAccess = AVVAkamaiStreamAccessParser().parse(data)

        val streamUrl = akamaiStreamAccess.streamUrl
        val authentication = akamaiStreamAccess.authentication
        val finalizedStreamUrl = "${streamUrl}?hdnea=${authentication}"
        val status = akamaiStreamAccess.status

        if (status == AVVAkamaiStreamAccessStatus.SUCCESS && finalizedStreamUrl.isNotEmpty()) {
            emitStreamUrl(emitter, finalizedStreamUrl)
        } else {
            // A failed status maps to its own error type when it has one, otherwise to the generic
            // load error.
            val errorType: AVVError.Type = status.errorType ?: AVVError.Type.StreamAccessLoadError
            val error = AVVError.create(errorType)
            AVVLog.e("StreamAccessProvider", "error= ${error.technicalDescription}")
            emitError(emitter, error)
        }
    }

    private fun streamAccess(data: String, emitter: SingleEmitter<AVVStreamUrlProviderResult>) {
        val streamAccess = AVVStreamAccessParser().parse(data)

        // Only the literal status "error" counts as failure, and the parser also uses it when
        // status is missing; any other status goes on to the URL checks.
        if (streamAccess.status == "error") {
            val error = AVVError.create(
                streamAccess.code,
                streamAccess.message ?: "",
                streamAccess.message ?: "",
                streamAccess.code
            )
            AVVLog.e("StreamAccessProvider", "error= ${error.technicalDescription}")
            emitError(emitter, error)
        } else {
            // Only the first entry of the stream-access list is followed; an empty list throws
            // here and the outer catch reports it.
            val streamAccessUrl = streamAccess.data?.streamAccess?.get(0)
            val streamUrl = streamAccess.data?.stream
            // The DRM token is stored even if the call later fails, and is overwritten with null
            // when the response has none.
            result.drmToken = streamAccess.data?.drmToken
            // With a non-empty access URL the stream entry is ignored and a second request decides
            // the result. Without one, the stream entry is emitted directly, and a null or empty
            // value becomes StreamAccessStreamNotFound.
            streamAccessUrl?.ifNotEmpty()?.also { finalStreamAccessUrl ->
                AVVUrlUtil.addHttpToUrl(finalStreamAccessUrl).let { hotStreamAccessUrl ->
                    try {
                        val akamaiResponse =
                            AVVHttpRequest(AVVRequestDef(hotStreamAccessUrl)).apply {
                                AVVLog.d("StreamAccessProvider", this.toString())
                            }.load().parseBody(stringParser)

                        // A null Akamai body emits the generic load error.
                        akamaiResponse?.run {
                            akamaiStreamAccess(this, emitter)
                        } ?: run {
                            emitError(emitter, AVVError.create(AVVError.Type.StreamAccessLoadError))
                        }
                    } catch (error: IOException) {
                        emitError(emitter, error)
                    }
                }
            } ?: run {
                emitStreamUrl(emitter, streamUrl)
            }
        }
    }

    private fun emitError(
        emitter: SingleEmitter<AVVStreamUrlProviderResult>,
        error: Throwable
    ) {
        if (!emitter.isDisposed) {
            emitter.onError(error)
        }
    }

    private fun emitStreamUrl(
        emitter: SingleEmitter<AVVStreamUrlProviderResult>,
        url: String?
    ) {
        // A disposed emitter means the subscriber is gone or a terminal event was already sent, so
        // nothing is added or emitted.
        if (!emitter.isDisposed) {
            if (url.isNullOrEmpty()) {
                emitError(emitter, AVVError.create(AVVError.Type.StreamAccessStreamNotFound))
            } else {
                addStreamUrlToResult(url)
                emitter.onSuccess(result)
            }
        }
    }

    private fun addStreamUrlToResult(url: String?) {
        url?.let { result.addStreamUrl(AVVStreamUrlProviderResult.Type.Main, url) }
    }
}
