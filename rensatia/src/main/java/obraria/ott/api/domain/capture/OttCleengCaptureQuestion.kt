/*
 * One capture question with its key, enabled and required flags, text, value and typed answer.
 */
package obraria.ott.api.domain.capture

data class OttCleengCaptureQuestion(
    val key: String,
    val enabled: Boolean,
    val required: Boolean,
    val value: String,
    val question: String,
    val answer: OttCleengCaptureAnswer
)
