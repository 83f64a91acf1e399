/*
 * Holds landing-page button labels and price text for kotlinx serialization; every field may be
 * null.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageOptionContent(
    val buttonText: String?,
    val price: String?,
    val buttonTextSignUp: String?,
    val buttonTextFinishPayment: String?
)
