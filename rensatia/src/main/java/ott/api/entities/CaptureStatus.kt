/*
 * Serializable capture state: two flags plus the list of CaptureSetting entries.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class CaptureStatus(
    val isCaptureEnabled: Boolean,
    val shouldCaptureBeDisplayed: Boolean,
    val settings: List<CaptureSetting>
)
