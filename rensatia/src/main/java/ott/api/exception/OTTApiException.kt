package ott.api.exception

import ott.api.entities.OTTApiError
import retrofit2.Response

/**
 * A non-2xx answer whose body parsed as OTTApiError. The raw response is kept for its HTTP code.
 */
class OTTApiException(
    val response: Response<*>,
    val apiError: OTTApiError,
) : Exception("HTTP ${response.code()} ${response.message()}")
