/*
 * Obtains a heartbeat ticket by sending an init request. Heartbeat-init token headers are added to
 * the request, the response body is parsed, and the ticket is its data when the response reports
 * success. Any failure reaches subscribers as an error of the returned Single.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponse
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponseParser
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVRequestDef
import io.reactivex.rxjava3.core.Single

class GetHeartbeatTicketWithInitRequestUseCaseImpl(
    private val initializeRequest: AVVRequestDef,
    private val getTokenHeaderUseCase: GetTokenHeaderUseCase
) : GetHeartbeatTicketUseCase {

    override operator fun invoke(): Single<String> {
        // putAll edits the shared request definition, so headers from earlier calls stay and
        // same-named ones are overwritten; the next step ignores this map's result.
        return getTokenHeaderUseCase.invoke(TokenPurpose.HeartbeatInit).map { map ->
            initializeRequest.requestData.headers.putAll(map)
        }.flatMap {
            AVVHttpRequest(initializeRequest).loadSingle()
        }.map { httpResponse ->
            val heartbeatResponse =
                httpResponse.parseBody(AVVHeartbeatResponseParser()) as? AVVHeartbeatResponse
            if (heartbeatResponse?.success() == true) {
                return@map heartbeatResponse.data
            } else {
                // A body that does not parse as AVVHeartbeatResponse yields an empty message and
                // code -1.
                val msg = heartbeatResponse?.message ?: ""
                val code = heartbeatResponse?.code ?: -1
                throw AVVError.create(AVVError.Type.HeartbeatInitError, msg, code)
            }
        }
    }
}
