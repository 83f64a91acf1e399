package obraria.ott.api.domain.register

/**
 * A consent the user accepted or declined, identified by its name and version.
 */
data class OttRegisterConsent(
    val name: String,
    val version: String,
    val accepted: Boolean,
)
