/*
 * Declares the contract for cancelling a heartbeat ticket, with the outcome reported as Booleans.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import io.reactivex.rxjava3.core.Observable

interface CancelHeartbeatTicketUseCase {
    operator fun invoke(ticket: String): Observable<Boolean>
}
