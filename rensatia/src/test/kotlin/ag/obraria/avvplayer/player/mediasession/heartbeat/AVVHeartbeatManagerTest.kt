/*
 * Drives AVVHeartbeatManager against a LocalHttpServer with queued replies, using an RxJava
 * TestScheduler so that intervals pass only when the test advances time. start emits Initializing,
 * sends the initialize request with the given headers, and emits Active once a ticket arrives.
 * Each elapsed interval posts that ticket to the validation path and emits Beating, and an error
 * reply ends the stream with an AVVError. cancel posts the ticket to the cancel path and emits
 * Inactive, while a disabled heartbeat emits Inactive and completes without sending any request.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.LocalHttpServer
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import io.reactivex.rxjava3.observers.TestObserver
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import org.json.JSONObject
import org.junit.After
import org.junit.Test

/**
 * The heartbeat: a ticket from the initialize request, one validation per interval carrying that
 * ticket and the token headers, and an error as soon as the server no longer confirms it.
 */
class AVVHeartbeatManagerTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, which stop closes.
     */
    private val server = LocalHttpServer()
    /**
     * Virtual time: work scheduled on it runs only when advanceTimeBy reaches its due time.
     */
    private val scheduler = TestScheduler()

    @After
    fun stop() = server.close()

    /**
     * The predicate records the throwable and returns true, so any single error passes and is
     * handed back. assertError fails first if the stream emitted no error.
     */
    private fun TestObserver<*>.singleError(): Throwable {
        var error: Throwable? = null
        assertError { error = it; true }
        return error!!
    }

    /**
     * Uses a 30 second interval, which the beat test counts against. enabled=false yields a
     * heartbeat that start treats as inactive.
     */
    private fun heartbeat(enabled: Boolean = true): AVVHeartbeat =
        AVVHeartbeat.Builder()
            .enabled(enabled)
            .initializePath(server.url("/init"))
            .validationPath(server.url("/validate"))
            .cancelPath(server.url("/cancel"))
            .time(30, TimeUnit.SECONDS)
            .build()
            .apply {
                // Both requests are set on the built heartbeat as POSTs to this server with an
                // empty JSON body. The recorded /validate and /cancel bodies checked below carry
                // the ticket.
                validationRequest = AVVRequestDef(server.url("/validate"), AVVPostRequestData(body = JSONObject()))
                cancelRequest = AVVRequestDef(server.url("/cancel"), AVVPostRequestData(body = JSONObject()))
            }

    @Test
    fun `beats once per interval until the server stops confirming the ticket`() {
        server.respond("/init", 200 to """{"status": "success", "data": "ticket-1"}""")
        // Replies are consumed in order: the first beat is confirmed, and the second gets an error
        // status with code 42.
        server.respond(
            "/validate",
            200 to """{"status": "success"}""",
            200 to """{"status": "error", "message": "Stream is watched on another device", "code": 42}"""
        )

        // test() subscribes immediately, and the header map is sent on the initialize request.
        val states = AVVHeartbeatManager(heartbeat()).start(scheduler, mapOf("Authorization" to "Bearer t")).test()

        // Initializing and Active arrive before any virtual time passes, so the initialize round
        // trip does not wait on the scheduler.
        states.assertValues(AVVHeartbeatState.Initializing, AVVHeartbeatState.Active)
        assertEquals("Bearer t", server.requestsTo("/init").single().headers["authorization"])
        assertTrue(server.requestsTo("/validate").isEmpty())

        // After 29 seconds there is still no beat, so the first validation is due a full interval
        // after start rather than at start.
        scheduler.advanceTimeBy(29, TimeUnit.SECONDS)
        assertTrue(server.requestsTo("/validate").isEmpty())
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        // Exactly one validation at the 30 second mark, with Beating emitted for it.
        states.assertValues(AVVHeartbeatState.Initializing, AVVHeartbeatState.Active, AVVHeartbeatState.Beating)
        assertEquals("ticket-1", JSONObject(server.requestsTo("/validate").single().body).getString("ticket"))

        // At 60 seconds the second validation gets the error reply.
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS)
        val error = states.singleError()
        assertIs<AVVError>(error)
        assertEquals(AVVError.Type.HeartbeatValidationError.errorCode, error.internalErrorCode)
        // The server's code 42 is kept as the external code, while the internal code names the
        // heartbeat validation failure.
        assertEquals(42, error.externalErrorCode)
        assertEquals("Stream is watched on another device", error.localizedDescription)

        // The interval stops with the error.
        scheduler.advanceTimeBy(5, TimeUnit.MINUTES)
        // Five more minutes would be ten more intervals at 30 seconds each; the count stays at 2,
        // so the interval stopped with the error.
        assertEquals(2, server.requestsTo("/validate").size)
    }

    @Test
    fun `a refused initialize request is a heartbeat init error`() {
        // A 403 carrying an error body: its code 7 must come through as the external code of a
        // HeartbeatInitError.
        server.respond("/init", 403 to """{"status": "error", "message": "No session", "code": 7}""")

        val states = AVVHeartbeatManager(heartbeat()).start(scheduler).test()

        // Only Initializing precedes the error, so Active is never reached without a ticket.
        states.assertValues(AVVHeartbeatState.Initializing)
        val error = states.singleError()
        assertIs<AVVError>(error)
        assertEquals(AVVError.Type.HeartbeatInitError.errorCode, error.internalErrorCode)
        assertEquals(7, error.externalErrorCode)
    }

    @Test
    fun `a disabled heartbeat sends nothing`() {
        AVVHeartbeatManager(heartbeat(enabled = false)).start(scheduler).test()
            .assertValues(AVVHeartbeatState.Inactive)
            .assertComplete()

        // Even after five virtual minutes, server.requests shows that no path was contacted.
        scheduler.advanceTimeBy(5, TimeUnit.MINUTES)
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun `cancel hands the ticket back`() {
        server.respond("/init", 200 to """{"status": "success", "data": "ticket-9"}""")
        server.respond("/cancel", 200 to """{"status": "success"}""")
        val manager = AVVHeartbeatManager(heartbeat())
        val running = manager.start(scheduler).test()
        running.assertValues(AVVHeartbeatState.Initializing, AVVHeartbeatState.Active)

        // cancel returns its own stream, which emits Inactive and completes after the cancel
        // request.
        manager.cancel().test().assertValues(AVVHeartbeatState.Inactive).assertComplete()

        assertEquals("ticket-9", JSONObject(server.requestsTo("/cancel").single().body).getString("ticket"))
        // Without a ticket there is nothing left to cancel.
        manager.cancel().test().assertNoValues().assertComplete()
        // The second cancel sent nothing, so the ticket was dropped after the first cancel.
        assertEquals(1, server.requestsTo("/cancel").size)
    }
}
