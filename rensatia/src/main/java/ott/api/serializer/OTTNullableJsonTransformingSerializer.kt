/*
 * Wraps a KSerializer so that a JSON tree can be rewritten between the wire and the wrapped
 * serializer, in both directions. Subclasses override only the transform hooks; the final
 * serialize and deserialize methods always build a complete JsonElement, pass it through the hook,
 * and delegate the typed work to the wrapped serializer.
 */
package ott.api.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder

abstract class OTTNullableJsonTransformingSerializer<T>(
        private val tSerializer: KSerializer<T>
) : KSerializer<T> {

    /**
     * Reuses the wrapped serializer's descriptor, so anything inspecting the schema sees the
     * target type unchanged.
     */
    override val descriptor: SerialDescriptor get() = tSerializer.descriptor

    final override fun serialize(encoder: Encoder, value: T) {
        val output = asJsonEncoder(encoder)
        val tree = output.json.encodeToJsonElement(tSerializer, value)
        output.encodeJsonElement(transformSerialize(tree))
    }

    /**
     * Reads the whole current element before transforming it, which lets a hook replace a value of
     * any shape.
     */
    final override fun deserialize(decoder: Decoder): T {
        val input = asJsonDecoder(decoder)
        val tree = input.decodeJsonElement()
        return input.json.decodeFromJsonElement(tSerializer, transformDeserialize(tree))
    }

    /**
     * Transformation that is applied to [JsonElement] on serialization. Identity function by default.
     */
    protected open fun transformSerialize(element: JsonElement): JsonElement = element

    /**
     * Transformation that is applied to [JsonElement] on deserialization. Identity function by default.
     */
    protected open fun transformDeserialize(element: JsonElement): JsonElement = element

    /**
     * Any format other than JSON fails here with an IllegalStateException from error().
     */
    private fun asJsonEncoder(encoder: Encoder): JsonEncoder =
            encoder as? JsonEncoder ?:
            error("This serializer can be used only with Json format." +
                    "Expected Encoder to be JsonEncoder, got ${encoder::class}")

    private fun asJsonDecoder(decoder: Decoder): JsonDecoder =
            decoder as? JsonDecoder ?:
            error("This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got ${decoder::class}")
}
