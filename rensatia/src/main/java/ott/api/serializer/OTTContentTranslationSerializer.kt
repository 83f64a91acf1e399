/*
 * Decodes an optional map of content translations keyed by string, so a JSON value that is not an
 * object, such as an array or a primitive, yields null rather than a decoding error.
 */
package ott.api.serializer

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ott.api.entities.content.OTTContentTranslation

object OTTContentTranslationSerializer : OTTNullableJsonTransformingSerializer<Map<String, OTTContentTranslation>?>(MapSerializer(String.serializer(), OTTContentTranslation.serializer()).nullable) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when(element) {
            is JsonObject -> element
            else -> JsonNull
        }
    }
}
