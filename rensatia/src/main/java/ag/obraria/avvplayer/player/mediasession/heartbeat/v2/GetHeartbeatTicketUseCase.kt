/*
 * Declares the contract for obtaining one heartbeat ticket string asynchronously.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.v2

import io.reactivex.rxjava3.core.Single

interface GetHeartbeatTicketUseCase {
    operator fun invoke(): Single<String>
}
