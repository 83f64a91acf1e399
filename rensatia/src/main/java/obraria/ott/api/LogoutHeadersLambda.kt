/*
 * Header callback for logout requests that sends the given token as a Bearer Authorization header.
 */
package obraria.ott.api

import io.ktor.http.HeadersBuilder

internal class LogoutHeadersLambda(
    // Using token...
    private val token: String
) : (HeadersBuilder) -> Unit {


    override fun invoke(headers: HeadersBuilder) {
        // Append token...
        headers.append("Authorization", "Bearer $token")
    }
}
