/*
 * Maps capture DTOs into domain capture settings, where each answer becomes either a
 * string-to-string map or a single string. The whole-capture converter calls the per-question one
 * through mapNotNull, so a question without a key is dropped instead of failing the conversion.
 */
package obraria.ott.api.dto.toDomain

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import obraria.ott.api.domain.capture.OttCleengCapture
import obraria.ott.api.domain.capture.OttCleengCaptureAnswer
import obraria.ott.api.domain.capture.OttCleengCaptureQuestion
import obraria.ott.api.dto.capture.DtoCleengCapture
import obraria.ott.api.dto.capture.DtoCleengCaptureQuestion

internal fun DtoCleengCaptureQuestion.toDomain(): OttCleengCaptureQuestion? {
    val safeKey = key ?: return null
    return OttCleengCaptureQuestion(
        key = safeKey,
        enabled = enabled ?: false,
        required = required ?: false,
        value = value ?: "",
        question = question ?: "",
        answer = when (answer) {
            is JsonObject -> {
                OttCleengCaptureAnswer.OttCleengCaptureAnswerMap(answer.map {
                    // A value that is not a primitive maps to an empty string, so
                    // {"a":"x","b":[1]} gives a to "x" and b to "".
                    it.key to ((it.value as? JsonPrimitive)?.content ?: "")
                }.toMap())
            }

            is JsonPrimitive -> {
                OttCleengCaptureAnswer.OttCleengCaptureAnswerString(answer.content)
            }

            else -> OttCleengCaptureAnswer.OttCleengCaptureAnswerString("")
        }
    )
}

internal fun DtoCleengCapture.toDomain(): OttCleengCapture {
    return OttCleengCapture(
        isCaptureEnabled = isCaptureEnabled ?: false,
        shouldCaptureBeDisplayed = shouldCaptureBeDisplayed ?: false,
        questions = settings?.mapNotNull { it.toDomain() } ?: emptyList()
    )
}
