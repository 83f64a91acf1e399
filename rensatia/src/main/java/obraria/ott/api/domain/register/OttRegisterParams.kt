/*
 * A sealed hierarchy of registration inputs with two variants, so a when over OttRegisterParams
 * can cover every case without an else branch.
 */
package obraria.ott.api.domain.register

sealed class OttRegisterParams {
    /**
     * First and last name may be null here, unlike in the other variant.
     */
    data class OttRegisterCleengParams(
        val email: String,
        val firstName: String?,
        val lastName: String?,
        val password: String,
        val locale: String,
        val country: String,
        val currency: String,
        val consents: List<OttRegisterConsent>
    ) : OttRegisterParams()

    data class OttRegisterNhlParams(
        val email: String,
        val firstName: String,
        val lastName: String,
        val password: String,
        val city: String,
        val countryCode: String,
        val postalCode: String,
        val address1: String
    ) : OttRegisterParams()
}
