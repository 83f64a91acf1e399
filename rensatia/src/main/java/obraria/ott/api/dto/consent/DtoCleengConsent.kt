/*
 * Models one consent record as a kotlinx-serializable data class whose fields all accept null.
 */
package obraria.ott.api.dto.consent

import kotlinx.serialization.Serializable

@Serializable
data class DtoCleengConsent(
    val broadcasterId: Int?,
    val name: String?,
    val version: String?,
    val value: String?,
    val label: String?,
    val required: Boolean?,
    val enabledByDefault: Boolean?
)
