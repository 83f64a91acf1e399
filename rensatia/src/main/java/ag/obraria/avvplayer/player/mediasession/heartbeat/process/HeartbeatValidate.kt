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
 * HeartbeatValidate
 *
 * Takes care of validating the MFA authentication process for a given user.
 *
 * @param request The heartbeat request definition used to validate the current heartbeat.
 * @param ticket The ticket to identify last heartbeat jobs.
 */
class HeartbeatValidate(val request: AVVRequestDef, ticket: String) {

    init {
        // The ticket is attached once at construction by changing the shared request data, so
        // reusing the same request definition elsewhere also sends this ticket.
        val postData = request.requestData as? AVVPostRequestData
        postData?.let { pd ->
            if (pd.bodyType == MULTIPART) {
                pd.editMultiPartPostBody(object : AVVPostRequestData.EditMultiPartBodyCallback{
                    override fun edit(data: MutableMap<String, String>): MutableMap<String, String> {
                        // Existing multipart fields are kept, and a previous ticket value is
                        // overwritten.
                        data["ticket"] = ticket
                        return data
                    }
                })
            } else if (pd.bodyType == JSON) {
                pd.editJSONPostBody(object : AVVPostRequestData.EditJsonBodyCallback {
                    override fun edit(postBody: JSONObject): String {
                        // Existing JSON fields are kept, and a previous ticket value is
                        // overwritten.
                        postBody.put("ticket", ticket)
                        return postBody.toString()
                    }
                })
            }
        }
    }

    /**
     * Starts the validation process.
     *
     * @return Returns true if the request was successful.
     */
    fun start(): Observable<Boolean> {
        return Observable.create { emitter ->
            val response = AVVHttpRequest(request).load()
            val heartbeatValidate = response.parseBody(AVVHeartbeatResponseParser())
            if (!emitter.isDisposed) {
                // success() requires the body status to be "success", ignoring case, and a
                // 2xx-style status alone is not enough.
                if (response.isStatusOk() && heartbeatValidate?.success() == true ) {
                    emitter.onNext(true)
                } else {
                    val message = heartbeatValidate?.message ?: ""
                    emitter.onError(
                        AVVError.create(
                            HeartbeatValidationError,
                            message,
                            heartbeatValidate?.code ?: -1
                        )
                    )
                }
                // Completion only takes effect after onNext, because onError already ends the
                // stream.
                emitter.onComplete()
            }
        }
    }
}
