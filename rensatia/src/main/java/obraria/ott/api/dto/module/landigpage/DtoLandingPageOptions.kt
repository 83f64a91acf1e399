/*
 * Serializable landing-page options: three button labels and a price, each a nullable string.
 */
package obraria.ott.api.dto.module.landigpage

import kotlinx.serialization.Serializable

@Serializable
data class DtoLandingPageOptions constructor(
    val buttonText: String?,
    val price: String?,
    val buttonTextSignUp: String?,
    val buttonTextFinishPayment: String?
)
