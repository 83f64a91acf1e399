/*
 * Holds one payment entitlement entry for a video, decoded by kotlinx.serialization from the JSON
 * keys name, entitlement, price, type and tag.
 */
package obraria.ott.api.dto.content.video.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is nullable but has no default, so a JSON null decodes to null, while a missing key
 * fails unless the Json configuration allows it.
 */
@Serializable
data class DtoVideoPaymentEntitlement(
    @SerialName(value = "name")
    val name: String?,
    @SerialName(value = "entitlement")
    val entitlement: String?,
    @SerialName(value = "price")
    val price: String?,
    @SerialName(value = "type")
    val type: String?,
    @SerialName(value = "tag")
    val tag: String?,
)
