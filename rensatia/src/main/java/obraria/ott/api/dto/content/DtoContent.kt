package obraria.ott.api.dto.content

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import obraria.ott.api.domain.content.OttContent

/**
 * Polymorphic serialization needs each concrete subclass registered in the serializers module, or
 * decoding an unknown type fails.
 */
@Polymorphic
@Serializable
abstract class DtoContent {
    /**
     * Builds the domain model for the given language, or null when it has no domain form.
     */
    abstract fun toDomain(language: String) : OttContent?

    /**
     * Content of a type with no registered subclass. Its payload is skipped and it maps to no
     * domain content.
     */
    @Serializable(with = UnknownSerializer::class)
    object Unknown : DtoContent() {
        override fun toDomain(language: String): OttContent? = null
    }

    internal object UnknownSerializer : KSerializer<Unknown> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("DtoContent.Unknown")

        override fun deserialize(decoder: Decoder): Unknown {
            // Reads the element whole, so any fields it has are consumed without being checked.
            (decoder as? JsonDecoder)?.decodeJsonElement()
            return Unknown
        }

        override fun serialize(encoder: Encoder, value: Unknown) {
            encoder.encodeStructure(descriptor) {}
        }
    }
}
