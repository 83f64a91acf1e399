/*
 * Kotlinx-serializable payment group pairing a nullable integer id with a nullable title.
 */
package obraria.ott.api.dto.config.settings.payment

import kotlinx.serialization.Serializable

@Serializable
data class DtoPaymentGroup(
    val id: Int?,
    val title: String?
)
