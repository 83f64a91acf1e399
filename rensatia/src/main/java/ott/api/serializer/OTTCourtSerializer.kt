/*
 * Decodes an optional map from string keys to lists of Court; any JSON value other than an object,
 * for example an empty array, is replaced by JsonNull and so decodes to null.
 */
package ott.api.serializer

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ott.api.entities.tournament.Court

object OTTCourtSerializer : OTTNullableJsonTransformingSerializer<Map<String, List<Court>>?>(MapSerializer(String.serializer(), ListSerializer(Court.serializer())).nullable) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when(element) {
            is JsonObject -> element
            else -> JsonNull
        }
    }
}
