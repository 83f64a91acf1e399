package obraria.ott.api.dto.content.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obraria.ott.api.domain.content.video.OttVideo
import obraria.ott.api.domain.content.video.OttVideoDistributionType
import obraria.ott.api.domain.content.video.OttVideoPayment
import obraria.ott.api.domain.content.video.OttVideoStatus
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.content.video.editorial.DtoVideoEditorial
import obraria.ott.api.dto.content.video.payment.DtoVideoPayment
import obraria.ott.api.dto.event.DtoEvent
import obraria.ott.api.dto.toDomain.toDomain

@Serializable
@SerialName(value = "content")
data class DtoVideo(
    val id: Int?,
    val startTime: String?,
    val endTime: String?,
    val contentType: DtoVideoContentType?,
    val status: DtoVideoStatus?,
    val editorial: DtoVideoEditorial?,
    val payment: DtoVideoPayment?,
    val distributionType: DtoVideoDistributionType?,
    val event: DtoEvent?,
    val metadata: List<DtoVideoMetadata>?
) : DtoContent() {
    /**
     * A single translation supplies title, description and slug. For language "fr" with only a
     * "de" translation, the "de" entry is used. With no translations at all, these three fields
     * become empty strings.
     */
    override fun toDomain(language: String): OttVideo {
        // Requested language first, then English, then whatever translation comes first
        val title = editorial?.translations?.get(language)
            ?: editorial?.translations?.get("en")
            ?: editorial?.translations?.values?.firstOrNull()

        // Image variants from every image are merged into one map, and a repeated key takes the
        // later image's value. A missing id becomes 0, a missing status becomes Error, a missing
        // distributionType becomes OnDemand, and a missing payment becomes Free("Free"). Event and
        // contentType stay null.
        return OttVideo(
            id = id ?: 0,
            title  = title?.title ?: "",
            description = title?.description ?: "",
            slug = title?.slug ?: "",
            images = editorial?.images?.flatMap { it.variants.orEmpty().toList() }?.toMap() ?: emptyMap(),
            startTime = startTime ?: "",
            status = status?.toDomain() ?: OttVideoStatus.Error,
            distributionType = distributionType?.toDomain() ?: OttVideoDistributionType.OnDemand,
            event = event?.toDomain(),
            payment = payment?.toDomain() ?: OttVideoPayment.Free("Free"),
            contentType = contentType?.toDomain(),
            metadata = metadata?.map { it.toDomain() } ?: emptyList()
        )
    }
}
