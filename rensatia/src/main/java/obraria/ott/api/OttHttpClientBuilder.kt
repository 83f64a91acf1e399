/*
 * Configures a Ktor HttpClient for the API with kotlinx.serialization JSON handling and optional
 * full logging. The json field can be replaced through json() before build, and build reads its
 * current value, so any json call has to come first.
 */
package obraria.ott.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds a Ktor client on the given engine with JSON content negotiation. With showLogs set,
 * requests and responses are logged with the Authorization header hidden.
 */
internal class OttHttpClientBuilder(
    private val engine: HttpClientEngine,
    private val showLogs: Boolean,
) {
    // Unknown keys are skipped and absent nullable fields decode as null.
    private var json: Json = Json {
        // Lenient mode accepts loose JSON such as unquoted keys and string values.
        isLenient = true
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Replaces the default Json configuration for the client being built.
     */
    fun json(json: Json) = apply { this.json = json }

    /**
     * Each call creates a new client on the same shared engine.
     */
    fun build(): HttpClient = HttpClient(engine) {
        install(ContentNegotiation) {
            json(this@OttHttpClientBuilder.json)
        }
        if (showLogs) {
            install(Logging) {
                // ALL logs request and response headers and bodies.
                level = LogLevel.ALL
                // Matching header values are masked in the log output instead of being printed.
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }
        }
    }
}
