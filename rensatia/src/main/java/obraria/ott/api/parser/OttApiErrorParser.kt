/*
 * Turns a JSON error body into an OttApiError. The error text comes from "error", else the first
 * string in an "errors" array, else "message", else empty. When "errors" is an object, each
 * field's first string message is mapped by field name.
 */
package obraria.ott.api.parser

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import obraria.ott.api.domain.error.OttApiError

class OttApiErrorParser {

    fun parse(jsonElement: JsonElement): OttApiError {

        return try {

            //{"message":"The given data was invalid.","errors":{"phone":["The phone format is invalid."],"email":["The email field is required when phone is not present."]}}
            var error: String? = null

            val errorsMap = mutableMapOf<String, String>()

            jsonElement.jsonObject.let { jsonObject ->
                val message = jsonObject["message"]?.jsonPrimitive
                // A non-primitive "error" value makes jsonPrimitive throw into the catch below,
                // while a JSON null yields null.
                error = jsonObject["error"]?.jsonPrimitive?.contentOrNull
                val errorsJsonObject = jsonObject["errors"]

                when (errorsJsonObject) {
                    is JsonObject -> {
                        for (entry in errorsJsonObject) {
                            val key = entry.key
                            val value = entry.value

                            // Only the first message per field is kept; fields with empty arrays
                            // or a non-string first item stay out of the map.
                            if (value is JsonArray && value.isNotEmpty()) {

                                val firstErrorKey = value.first()

                                if (firstErrorKey is kotlinx.serialization.json.JsonPrimitive) {
                                    if (firstErrorKey.isString) {
                                        errorsMap[key] = firstErrorKey.contentOrNull ?: ""
                                    }
                                }
                            }
                        }
                    }

                    is JsonArray -> {

                        for (value in errorsJsonObject) {

                            if (value is kotlinx.serialization.json.JsonPrimitive && value.isString) {
                                // Takes the first string item only when "error" was missing or
                                // blank, e.g. {"errors":["a","b"]} gives "a".
                                if (error.isNullOrBlank()) {
                                    error = value.contentOrNull
                                }
                            }
                        }

                    }

                    else -> {}
                }

                // Falls back to "message" only when error is null, so a blank "error" string
                // survives.
                error = error ?: message?.contentOrNull ?: ""
            }

            OttApiError(
                error = error.orEmpty(),
                errors = errorsMap
            )

        } catch (exception: Exception) {

            // Any failure, e.g. a body that is an array rather than an object, still returns an
            // OttApiError rather than throwing.
            val message = exception.message ?: exception.toString()
            OttApiError(error = message, errors = emptyMap())

        }
    }

}
