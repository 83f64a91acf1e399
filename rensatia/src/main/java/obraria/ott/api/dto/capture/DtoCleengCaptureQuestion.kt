/*
 * Serializable capture question whose answer stays as raw JSON, so an answer of any shape decodes;
 * every field is nullable.
 */
package obraria.ott.api.dto.capture

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DtoCleengCaptureQuestion(
    val key: String?,
    val enabled: Boolean?,
    val required: Boolean?,
    val value: String?,
    val question: String?,
    val answer: JsonElement?
)
