/*
 * Serializable set of optional price and button labels, where each field accepts a JSON null.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class ContentAlign(
    val buttonText: String?,
    val price: String?,
    val buttonTextSignUp: String?,
    val buttonTextFinishPayment: String?,
)
