/*
 * Runs an in-process HTTP server on a free loopback port for tests, serving scripted responses per
 * path and recording every request. Tests call respond before the request is made and point the
 * code at url(path). They then inspect requests or requestsTo, and close stops the server.
 */
package ag.obraria.avvplayer

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A plain HTTP server on 127.0.0.1 for the player's own requests in tests: each path answers with
 * the next of its queued responses (the last one repeats) and every request is recorded.
 */
class LocalHttpServer : AutoCloseable {

    class Recorded(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    /**
     * Port 0 lets the system pick a free port, which url reads back from server.address.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val responses = mutableMapOf<String, MutableList<Pair<Int, String>>>()
    val requests = CopyOnWriteArrayList<Recorded>()

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Header names are lowercased and repeated values joined with commas, so tests look
            // headers up by lowercase name.
            val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }
                .mapKeys { it.key.lowercase() }
            requests.add(Recorded(exchange.requestMethod, path, headers, exchange.requestBody.readBytes().decodeToString()))
            val queue = synchronized(responses) { responses[path] }
            val (status, body) = synchronized(responses) {
                // Example: respond("/a", 500 to "x", 200 to "y") answers 500 first, then 200 on
                // every later request; an unscripted path gets 404 with "{}".
                when {
                    queue == null -> 404 to "{}"
                    queue.size > 1 -> queue.removeAt(0)
                    else -> queue[0]
                }
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    fun respond(path: String, vararg answers: Pair<Int, String>) {
        synchronized(responses) { responses[path] = answers.toMutableList() }
    }

    fun requestsTo(path: String) = requests.filter { it.path == path }

    override fun close() {
        server.stop(0)
    }
}
