/*
 * A sealed hierarchy of registration request bodies, with one data class per registration backend,
 * serialised with kotlinx.serialization.
 */
package obraria.ott.api.dto.register

import kotlinx.serialization.Serializable

/**
 * Register request body; the subtype is chosen by the provider of the registration params.
 */
@Serializable
sealed class DtoRegisterRequestBody {
    @Serializable
    data class DtoRegisterCleengRequestBody(
        val email: String,
        val firstName: String?,
        val lastName: String?,
        val password: String,
        val locale: String,
        val country: String,
        val currency: String,
        val consent: List<DtoRegisterCleengConsent>,
    ) : DtoRegisterRequestBody()

    /**
     * Here names and address fields are required non-null strings, and no consent list is sent.
     */
    @Serializable
    data class DtoRegisterNhlRequestBody(
        val email: String,
        val firstName: String,
        val lastName: String,
        val password: String,
        val city: String,
        val countryCode: String,
        val postalCode: String,
        val address1: String,
    ) : DtoRegisterRequestBody()
}
