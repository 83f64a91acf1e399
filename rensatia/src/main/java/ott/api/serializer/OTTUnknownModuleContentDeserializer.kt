/*
 * Produces placeholder content for a module whose type has no dedicated deserializer, recording
 * only the type name given at construction.
 */
package ott.api.serializer

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ott.api.entities.module.OTTUnknownModuleContent

class OTTUnknownModuleContentDeserializer(private val type: String?): DeserializationStrategy<OTTUnknownModuleContent> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Unknown module content", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): OTTUnknownModuleContent {
        // Never reads from the decoder; a null type is stored as the literal text "null".
        return OTTUnknownModuleContent(type ?: "null")
    }

}
