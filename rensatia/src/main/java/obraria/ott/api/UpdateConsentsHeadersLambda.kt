/*
 * Header callback for consent updates; unlike the other header callbacks, it sends the token as
 * the whole Authorization value, with no Bearer prefix.
 */
package obraria.ott.api

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

internal class UpdateConsentsHeadersLambda(
    // Using token...
    private val token: String
) : (HeadersBuilder) -> Unit {


    override fun invoke(headers: HeadersBuilder) {
        // Append token...
        headers.append(HttpHeaders.Authorization, token)
    }
}
