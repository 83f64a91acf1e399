/*
 * Sealed parameters for updating capture. The token is held in the base class, and the one
 * subclass adds custom answers, each made of a question id, question text and value.
 */
package obraria.ott.api.domain.capture

sealed class OttUpdateCaptureParams(val token: String) {
    class Cleeng(token: String, val customAnswers: List<CustomAnswer>) : OttUpdateCaptureParams(token) {
        data class CustomAnswer(
            val questionId: String,
            val question: String,
            val value: String,
        )
    }
}
