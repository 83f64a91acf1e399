package ag.obraria.avvplayer.player.mediasession.heartbeat.process

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.error.AVVError.Type.HeartbeatValidationError
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponseParser
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVPostRequestData.BodyType.JSON
import ag.obraria.avvplayer.task.http.AVVPostRequestData.BodyType.MULTIPART
import ag.obraria.avvplayer.task.http.AVVRequestDef
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

/**
 * HeartbeatCancel
 * Takes care to cancel (stop) a currently running heartbeat.
 *
 * @param request The heartbeat request definition used to cancel the current heartbeat.
 * @param ticket The ticket to identify last heartbeat jobs.
 */
class HeartbeatCancel(val request: AVVRequestDef, ticket: String) {

    init {
        // Requests that are not POST, or that have a body type other than multipart or JSON, are
        // sent unchanged without the ticket.
        val postBody = request.requestData as? AVVPostRequestData
        postBody?.let {
            if (it.bodyType == MULTIPART) {
                it.editMultiPartPostBody(object : AVVPostRequestData.EditMultiPartBodyCallback{
                    override fun edit(data: MutableMap<String, String>): MutableMap<String, String> {
                        // Existing multipart fields are kept, and a previous ticket value is
                        // overwritten.
                        data["ticket"] = ticket
                        return data
                    }

                })
            } else if (it.bodyType == JSON) {
                it.editJSONPostBody(object : AVVPostRequestData.EditJsonBodyCallback {
                    override fun edit(postBody: JSONObject): String {
                        // For JSON the ticket is added to the existing body, overwriting any
                        // earlier "ticket" key.
                        postBody.put("ticket", ticket)
                        return postBody.toString()
                    }

                })
            }
        }
    }

    /**
     * Starts to cancel a running heartbeat.
     *
     * @return Returns true if the heartbeat process was stopped successfully otherwise
     * return a corresponding error.
     */
    fun start(): Observable<Boolean> {
        return Observable.create { emitter ->
            val response = AVVHttpRequest(request).load()
            val heartbeatCancel = response.parseBody(AVVHeartbeatResponseParser())
            if (!emitter.isDisposed) {
                // Both the HTTP status and the body status must succeed; a 200 reply whose body is
                // not "success" is still an error.
                if (response.isStatusOk() && heartbeatCancel?.success() == true) {
                    emitter.onNext(true)
                } else {
                    val message = heartbeatCancel?.message ?: ""
                    emitter.onError(
                        AVVError.create(
                            HeartbeatValidationError,
                            message,
                            heartbeatCancel?.code ?: -1
                        )
                    )
                }
                // After onError this call has no effect, so the stream ends with either true and
                // completion or an error alone.
                emitter.onComplete()
            }
        }
    }
}
