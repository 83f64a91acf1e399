/*
 * Declares periodic validation of a heartbeat ticket, which may throw JSONException while
 * preparing.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import io.reactivex.rxjava3.core.Observable
import org.json.JSONException

interface ValidateHeartbeatTicketUseCase {
    @Throws(JSONException::class)
    operator fun invoke(ticket: String): Observable<String>
}
