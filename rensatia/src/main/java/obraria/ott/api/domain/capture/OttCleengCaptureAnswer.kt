/*
 * An answer is either a String-to-String map or a single String, and a when over the sealed class
 * must handle both.
 */
package obraria.ott.api.domain.capture

sealed class OttCleengCaptureAnswer {
    data class OttCleengCaptureAnswerMap(
        val data: Map<String, String>
    ) : OttCleengCaptureAnswer()

    data class OttCleengCaptureAnswerString(
        val data: String
    ) : OttCleengCaptureAnswer()
}
