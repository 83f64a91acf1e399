/*
 * Reads optional OTTModuleSettings, mapping every non-object JSON value to null through the shared
 * transforming serializer, while encoding is left as the wrapped serializer produces it.
 */
package ott.api.serializer

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import ott.api.entities.module.OTTModuleSettings

object OTTModuleSettingsSerializer : OTTNullableJsonTransformingSerializer<OTTModuleSettings?>(OTTModuleSettings.serializer().nullable) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return when(element) {
            is JsonObject -> element
            else -> JsonNull
        }
    }
}
