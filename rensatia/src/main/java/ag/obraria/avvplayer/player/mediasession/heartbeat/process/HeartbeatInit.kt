/*
 * Requests a new heartbeat ticket from the server and delivers it through an Observable. When
 * subscribed, start runs the request via loadRequest, parses the body with
 * AVVHeartbeatResponseParser and takes the response's data field as the ticket. On success it
 * emits the ticket and then completes; otherwise it emits a HeartbeatInitError carrying the
 * server's message and code. Each emit helper checks isDisposed first, so nothing is sent to a
 * subscriber that has already gone.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat.process

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.error.AVVError.Type.HeartbeatIOError
import ag.obraria.avvplayer.player.error.AVVError.Type.HeartbeatInitError
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatResponseParser
import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVHttpResponse
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.io.IOException

/**
 * HeartbeatInit
 *
 * Takes care of initializing a new client heartbeat ticket with the server. A ticket
 * representing a client heartbeat is used to let the server identify a client.
 *
 * @param initRequest The network request to initialize a heartbeat session.
 */
class HeartbeatInit(val initRequest: AVVRequestDef) {
    /**
     * Starts the heartbeat initialization process.
     *
     * @return Returns an observable which returns a heartbeat ticket on success, or an error on failure.
     */
    fun start(): Observable<String> {
        // The HTTP call runs blocking on the subscribing thread, and runs again for each
        // subscription.
        return Observable.create { emitter ->
            val heartbeatInitResponse = loadRequest(initRequest, emitter)

            val heartbeatInit =
                heartbeatInitResponse?.parseBody(AVVHeartbeatResponseParser())
            // The parser fills a missing data field with an empty string, so the isNotEmpty check
            // below is what rejects a response with no ticket.
            val ticket = heartbeatInit?.data

            if (heartbeatInitResponse != null && heartbeatInitResponse.isStatusOk() && heartbeatInit != null && ticket != null && ticket.isNotEmpty()) {
                emitNext(emitter, ticket)
            } else {
                val message = heartbeatInit?.message ?: ""
                // The code falls back to -1 only when parsing returns null; a parsed response that
                // has no code field carries 0.
                emitError(
                    emitter, AVVError.create(
                        HeartbeatInitError,
                        message,
                        heartbeatInit?.code ?: -1
                    )
                )
            }
            // On success this follows onNext; after onError the emitter is already disposed, so
            // the call is skipped.
            emitComplete(emitter)
        }
    }

    private fun isDisposed(emitter: ObservableEmitter<String>): Boolean {
        return emitter.isDisposed
    }

    private fun emitNext(emitter: ObservableEmitter<String>, ticket: String) {
        if (!isDisposed(emitter)) {
            emitter.onNext(ticket)
        }
    }

    private fun emitError(emitter: ObservableEmitter<String>, error: AVVError) {
        if (!isDisposed(emitter)) {
            emitter.onError(error)
        }
    }

    private fun emitComplete(emitter: ObservableEmitter<String>) {
        if (!isDisposed(emitter)) {
            emitter.onComplete()
        }
    }

    /**
     * Returns null when load throws IOException. A HeartbeatIOError is emitted first, so the later
     * HeartbeatInitError from start is dropped by the isDisposed check.
     */
    private fun loadRequest(request: AVVRequestDef, emitter: ObservableEmitter<String>): AVVHttpResponse? {
        val httpRequest = AVVHttpRequest(requestDef = request)
        var response: AVVHttpResponse? = null
        AVVLog.d("HeartbeatInit", "$httpRequest")
        try {
            response = httpRequest.load()

            // A non-OK response is still returned, and start turns it into an error.
            if (response.isStatusOk()) {
                AVVLog.d("HeartbeatInit", "$response")
            } else {
                AVVLog.e("HeartbeatInit", "$response")
            }
        } catch (e: IOException) {
            emitError(emitter, AVVError.create(HeartbeatIOError))
        }
        return response
    }
}
