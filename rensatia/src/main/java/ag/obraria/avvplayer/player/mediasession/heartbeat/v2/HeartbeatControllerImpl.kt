/*
 * Runs the heartbeat lifecycle. start fetches a ticket, remembers it, then follows the periodic
 * validation stream, while stop hands the remembered ticket to the cancel use case.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class HeartbeatControllerImpl(
    private val getHeartbeatTicketUseCase: GetHeartbeatTicketUseCase,
    private val validateHeartbeatTicketUseCase: ValidateHeartbeatTicketUseCase,
    private val cancelHeartbeatTicketUseCase: CancelHeartbeatTicketUseCase
) : HeartbeatController {

    /**
     * Stays empty until start's ticket arrives, so a stop before that cancels an empty ticket.
     */
    private var ticket: String = ""

    override fun start(): Observable<String> {
        return getHeartbeatTicketUseCase.invoke().flatMapObservable { ticket ->
            this.ticket = ticket
            validateHeartbeatTicketUseCase.invoke(ticket)
        }
    }

    override fun stop(): Completable {
        // The ticket is read when stop is called, not on subscription; cancel's items are dropped,
        // while its completion or error passes through.
        return cancelHeartbeatTicketUseCase.invoke(ticket).flatMapCompletable {
            Completable.complete()
        }
    }

}
