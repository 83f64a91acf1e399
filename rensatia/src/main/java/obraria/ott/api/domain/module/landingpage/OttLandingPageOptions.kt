/*
 * Immutable data class grouping a price string with three separate button label strings.
 */
package obraria.ott.api.domain.module.landingpage

data class OttLandingPageOptions(
    val buttonText: String,
    val price: String,
    val buttonTextSignUp: String,
    val buttonTextFinishPayment: String
)
