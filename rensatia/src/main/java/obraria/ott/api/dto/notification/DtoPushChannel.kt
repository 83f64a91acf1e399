/*
 * Serializable push channel record; channelValue is the only non-nullable field, and the rest
 * accept null.
 */
package obraria.ott.api.dto.notification

import kotlinx.serialization.Serializable

@Serializable
data class DtoPushChannel constructor(
    val id: Int?,
    val group: DtoPushGroup?,
    val icon: String?,
    val translations: Map<String, String>?,
    val channelValue: String
)
