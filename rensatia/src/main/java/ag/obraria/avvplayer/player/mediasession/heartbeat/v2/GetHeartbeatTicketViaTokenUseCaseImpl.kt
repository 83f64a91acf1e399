/*
 * Obtains a heartbeat ticket without sending a request of its own, taking it straight from the
 * heartbeat-init token headers.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose
import io.reactivex.rxjava3.core.Single

class GetHeartbeatTicketViaTokenUseCaseImpl(
    private val getTokenHeaderUseCase: GetTokenHeaderUseCase
) : GetHeartbeatTicketUseCase {
    override operator fun invoke(): Single<String> {
        // The ticket is the value of the first token header
        return getTokenHeaderUseCase.invoke(TokenPurpose.HeartbeatInit).map { map ->
            if (map.keys.isNotEmpty()) {
                // Which key counts as first follows the map's iteration order, and a null value
                // also falls back to an empty string.
                map.get(map.keys.first()) ?: ""
            } else {
                ""
            }
        }
    }
}
