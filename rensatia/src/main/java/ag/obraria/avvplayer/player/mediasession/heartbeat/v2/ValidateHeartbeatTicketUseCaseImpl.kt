/*
 * Validates a heartbeat ticket periodically. The ticket is written into the POST body once, then
 * on each timer tick fresh validate-purpose token headers are added and the request is sent and
 * parsed. Each successful response emits an empty string; an unsuccessful one ends the stream with
 * an error, which also stops the timer. The request definition is shared and changed in place.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponseParser
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import io.reactivex.rxjava3.core.Observable
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ValidateHeartbeatTicketUseCaseImpl(
    val validateRequestDef: AVVRequestDef,
    val validateIntervalMs: Long,
    val getTokenHeaderUseCase: GetTokenHeaderUseCase
) : ValidateHeartbeatTicketUseCase {

    @Throws(JSONException::class)
    override operator fun invoke(ticket: String): Observable<String> {
        // Runs when invoke is called, not on subscription, and edits the shared request
        // definition.
        addTicketToPostBody(validateRequestDef, ticket)
        // The first tick fires after one full interval, not immediately; because flatMap is used,
        // a slow request can overlap with the next tick's request.
        return Observable.interval(validateIntervalMs, TimeUnit.MILLISECONDS)
            .flatMap {
                getTokenHeaderUseCase.invoke(TokenPurpose.HeartbeatValidate).flatMapObservable {
                    Observable.just(it)
                }
            }.flatMap {
                // Headers accumulate on the shared request, and keys already present are
                // overwritten by the newest token values.
                validateRequestDef.requestData.headers.putAll(it)
                AVVHttpRequest(validateRequestDef).loadObs()
            }.flatMap {
                it.parseBodyObs(AVVHeartbeatResponseParser())
            }.map { heartbeatResponse ->
                if (heartbeatResponse.success()) {
                    ""
                } else {
                    throw AVVError.create(
                        AVVError.Type.HeartbeatValidationError,
                        heartbeatResponse.message,
                        heartbeatResponse.code
                    )
                }
            }
    }

    @Throws(JSONException::class)
    private fun addTicketToPostBody(requestDef: AVVRequestDef, ticket: String) {
        (requestDef.requestData as? AVVPostRequestData)?.let {
            when (it.bodyType) {
                AVVPostRequestData.BodyType.MULTIPART -> {
                    it.editMultiPartPostBody(object : AVVPostRequestData.EditMultiPartBodyCallback {
                        override fun edit(postParams: MutableMap<String, String>): MutableMap<String, String> {
                            postParams["ticket"] = ticket
                            return postParams
                        }
                    })
                }
                AVVPostRequestData.BodyType.JSON -> {
                    it.editJSONPostBody(object : AVVPostRequestData.EditJsonBodyCallback {
                        override fun edit(postBody: JSONObject): String {
                            postBody.put("ticket", ticket)
                            return postBody.toString()
                        }
                    })
                }
                else -> {}
            }
        }
    }

}
