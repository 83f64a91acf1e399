/*
 * Describes a push group by id and icon, with string translations keyed by string.
 */
package obraria.ott.api.dto.notification

import kotlinx.serialization.Serializable

@Serializable
data class DtoPushGroup(
    val id: Int?,
    val icon: String?,
    val translations: Map<String, String>?
)
