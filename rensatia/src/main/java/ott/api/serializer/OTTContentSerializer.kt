/*
 * Deserializes an optional OTTContent, turning any JSON value that is not an object into null
 * instead of failing, while serialization passes through unchanged.
 */
package ott.api.serializer

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ott.api.entities.content.OTTContent

class OTTContentSerializer : OTTNullableJsonTransformingSerializer<OTTContent?>(OTTContent.serializer().nullable) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when(element) {
            is JsonObject -> element
            else -> JsonNull
        }
    }

}
