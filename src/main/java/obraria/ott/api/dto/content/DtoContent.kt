package obraria.ott.api.dto.content

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import obraria.ott.api.domain.content.OttContent

/**
 * Polymorphic serialization needs each concrete subclass registered in the serializers module, or
 * decoding an unknown type fails.
 */
@Polymorphic
@Serializable
abstract class DtoContent {
    /**
     * Builds the domain model for the given language.
     */
    abstract fun toDomain(language: String) : OttContent
}
