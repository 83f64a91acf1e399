/*
 * A capture result made of two display flags and the questions to present.
 */
package obraria.ott.api.domain.capture

data class OttCleengCapture(
    val isCaptureEnabled: Boolean,
    val shouldCaptureBeDisplayed: Boolean,
    val questions: List<OttCleengCaptureQuestion>
) : OttCapture
