package obraria.ott.api

import io.ktor.http.HeadersBuilder

/**
 * Adds the optional app headers to a register request; these are the same headers a login request
 * gets, and a null value is skipped.
 */
internal class RegisterHeadersLambda(
    // Using ott api v3...
    private val ottApiV3: OttApiV3
) : (HeadersBuilder) -> Unit {


    override fun invoke(headers: HeadersBuilder) {
        // Append ott app name...
        ottApiV3.appName?.let { headers.append("x-ott-app-name", it) }
        // Append ott app version...
        ottApiV3.appVersion?.let { headers.append("x-ott-app-version", it) }
        // Append ott app device name...
        ottApiV3.deviceName?.let { headers.append("x-ott-app-device-name", it) }
    }
}
