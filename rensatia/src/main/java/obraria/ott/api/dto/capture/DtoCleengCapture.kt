/*
 * Serializable capture settings: two nullable display flags and an optional list of question
 * entries.
 */
package obraria.ott.api.dto.capture

import kotlinx.serialization.Serializable

@Serializable
data class DtoCleengCapture(
    val isCaptureEnabled: Boolean?,
    val shouldCaptureBeDisplayed: Boolean?,
    val settings: List<DtoCleengCaptureQuestion>?
)
