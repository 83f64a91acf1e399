/*
 * Header callback that sends the token inside the payment params as a Bearer Authorization header;
 * PaymentUrlLambda applies it.
 */
package obraria.ott.api

import io.ktor.http.HeadersBuilder
import obraria.ott.api.domain.payment.OttPaymentParams

internal class PaymentHeadersLambda(
    // Using params...
    private val params: OttPaymentParams
) : (HeadersBuilder) -> Unit {


    override fun invoke(headers: HeadersBuilder) {
        // Append token...
        headers.append("Authorization", "Bearer ${params.token}")
    }
}
