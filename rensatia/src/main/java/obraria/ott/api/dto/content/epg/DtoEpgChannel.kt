package obraria.ott.api.dto.content.epg

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obraria.ott.api.domain.content.epg.OttEpgChannel
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.content.DtoImage
import obraria.ott.api.dto.content.video.DtoVideo
import obraria.ott.api.dto.toDomain.toDomain

/**
 * Serial name "epgChannel" is the discriminator that selects this subclass when decoding
 * polymorphic DtoContent.
 */
@Serializable
@SerialName("epgChannel")
data class DtoEpgChannel(
    val id: Int?,
    val name: String?,
    val icon: DtoImage?,
    val teaser: DtoImage?,
    val images: List<DtoImage>?,
    val fallbackVideo: DtoVideo?,
    val fallbackImage: DtoImage?,
    val currentlyPlaying: DtoEpgChannelAsset?,
    val nextPlaying: DtoEpgChannelAsset?,
) : DtoContent() {
    /**
     * Images are reduced to their variant maps; a missing id becomes 0 and a missing name empty.
     */
    override fun toDomain(language: String): OttEpgChannel {
        // A null single image becomes an empty map, while a null fallbackVideo, currentlyPlaying
        // or nextPlaying stays null. images merges every variant map into one, so a key repeated
        // across images keeps the value from the last of them.
        return OttEpgChannel(
            id = id ?: 0,
            name = name.orEmpty(),
            icon = icon?.variants.orEmpty(),
            teaser = teaser?.variants.orEmpty(),
            images = images?.flatMap { it.variants.orEmpty().toList() }?.toMap() ?: emptyMap(),
            fallbackVideo = fallbackVideo?.toDomain(language),
            fallbackImage = fallbackImage?.variants.orEmpty(),
            currentlyPlaying = currentlyPlaying?.toDomain(language),
            nextPlaying = nextPlaying?.toDomain(language),
        )
    }
}
