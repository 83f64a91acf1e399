/*
 * Exception holding status code, description and OttApiError; its message is error.error.
 */
package obraria.ott.api.exception

import obraria.ott.api.domain.error.OttApiError

data class OttApiException(
    val statusCode: Int,
    val statusDescription: String,
    val error : OttApiError
) : Exception(error.error)
