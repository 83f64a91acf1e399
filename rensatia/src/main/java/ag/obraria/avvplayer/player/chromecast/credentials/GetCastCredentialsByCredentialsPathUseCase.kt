/*
 * Fetches Chromecast credentials by loading a configured credentials request and returning the
 * string under its JSON "data" field. When heartbeat is enabled with the default type, a heartbeat
 * init request runs first, and the ticket it returns is written into the credentials request's
 * POST body before that request is sent. Both requests run synchronously inside one Single.
 * Emission helpers check disposal first, so nothing is emitted after an error or cancellation.
 */
package ag.obraria.avvplayer.player.chromecast.credentials

import ag.obraria.avvplayer.player.chromecast.Chromecast
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeat
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponseParser
import ag.obraria.avvplayer.player.mediasession.heartbeat.HeartbeatType
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVHttpResponse
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.AVVLog
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.json.JSONObject
import java.io.IOException

internal class GetCastCredentialsByCredentialsPathUseCase(
    heartbeatConfig: AVVHeartbeat,
    chromecastConfig: Chromecast
) : GetCastCredentialsUseCase {

    private val tag = "CastCredentialsManager"

    private val heartbeatInitRequest: AVVRequestDef? = heartbeatConfig.initializeRequest
    private val castCredentialsRequest: AVVRequestDef? = chromecastConfig.credentialsRequest

    /**
     * The ticket step runs only for an enabled heartbeat of type DEFAULT; a disabled heartbeat or
     * any other type skips it.
     */
    private val shouldFetchHeartbeatTicket = heartbeatConfig.enabled && heartbeatConfig.type == HeartbeatType.DEFAULT

    val parser: AVVParser<String> = object : AVVParser<String> {
        // A response without "data" yields an empty string rather than null.
        override fun parse(input: String): String = JSONObject(input).optString("data", "")
    }

    override fun invoke(): Single<String> = start()

    private fun start(): Single<String> = Single.create { emitter ->
        if (castCredentialsRequest == null) {
            // Without a credentials request there is nothing to load, so callers get "" instead of
            // an error.
            emitSuccess(emitter, "")
        } else {

            if (shouldFetchHeartbeatTicket && heartbeatInitRequest != null) {
                val initResponse = loadRequest(heartbeatInitRequest, emitter)

                val tokenResponse = initResponse?.parseBody(AVVHeartbeatResponseParser())

                // The ticket is applied only when the init call returned an OK status and a
                // non-empty data value; otherwise the credentials request is sent unchanged.
                if (initResponse?.isStatusOk() == true && tokenResponse != null && !tokenResponse.data.isNullOrEmpty()) {
                    tokenResponse.data?.let {
                        addTokenToCredentialsRequest(it)
                    }
                }
            }

            val credentialsResponse = loadRequest(castCredentialsRequest, emitter)
            val credentials = credentialsResponse?.parseBody(parser)

            // A null response from an IOException becomes "", but emitSuccess skips it because the
            // earlier error already disposed the emitter.
            emitSuccess(emitter, credentials.orEmpty())
        }
    }

    /**
     * Mutates the shared request definition, so the ticket stays for later invocations and is
     * overwritten under the same "ticket" key each time; non-POST data or a body that is neither
     * MULTIPART nor JSON gets no ticket.
     */
    private fun addTokenToCredentialsRequest(token: String) {
        (castCredentialsRequest?.requestData as? AVVPostRequestData)?.let { postRequestData ->
            if (postRequestData.bodyType == AVVPostRequestData.BodyType.MULTIPART) {
                postRequestData.editMultiPartPostBody(object : AVVPostRequestData.EditMultiPartBodyCallback {
                    override fun edit(postParams: MutableMap<String, String>): MutableMap<String, String> {
                        postParams["ticket"] = token
                        return postParams
                    }
                })
            } else if (postRequestData.bodyType == AVVPostRequestData.BodyType.JSON) {
                postRequestData.editJSONPostBody(object : AVVPostRequestData.EditJsonBodyCallback {
                    override fun edit(postBody: JSONObject): String {
                        postBody.put("ticket", token)
                        return postBody.toString()
                    }
                })
            }
        }
    }

    /**
     * A non-OK status is only logged at error level and is still returned; only an IOException
     * emits ChromecastCredentialsNotLoaded and yields null.
     */
    private fun loadRequest(requestDef: AVVRequestDef, emitter: SingleEmitter<String>): AVVHttpResponse? {
        val request = AVVHttpRequest(requestDef)
        AVVLog.d(tag, "$request")
        return try {
            request.load().apply {
                if (isStatusOk()) {
                    AVVLog.d(tag, "$this")
                } else {
                    AVVLog.e(tag, "$this")
                }
            }
        } catch (ioException: IOException) {
            emitError(emitter, AVVError.create(AVVError.Type.ChromecastCredentialsNotLoaded))
            null
        }
    }

    private fun isDisposed(emitter: SingleEmitter<String>) = emitter.isDisposed

    private fun emitSuccess(emitter: SingleEmitter<String>, token: String) {
        if (!isDisposed(emitter)) {
            emitter.onSuccess(token)
        }
    }

    private fun emitError(emitter: SingleEmitter<String>, error: AVVError) {
        if (!isDisposed(emitter)) {
            emitter.onError(error)
        }
    }
}
