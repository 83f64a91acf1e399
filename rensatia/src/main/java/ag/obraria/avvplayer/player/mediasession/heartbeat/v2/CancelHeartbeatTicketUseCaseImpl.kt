/*
 * Cancels a heartbeat ticket by emitting a single true and then completing, whatever ticket string
 * it is given.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import ag.obraria.avvplayer.task.http.AVVRequestDef
import io.reactivex.rxjava3.core.Observable

class CancelHeartbeatTicketUseCaseImpl(val cancelRequest: AVVRequestDef?) :
    CancelHeartbeatTicketUseCase {
    override operator fun invoke(ticket: String): Observable<Boolean> {
        return Observable.just(true)
    }
}
