/*
 * Immutable video record that also implements OttContent; it combines the status, distribution,
 * payment, content-type and metadata types of this package, with event and contentType nullable
 * and startTime kept as a plain string.
 */
package obraria.ott.api.domain.content.video

import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.event.OttEvent

data class OttVideo(
    val id: Int,
    val title: String,
    val description: String,
    val slug: String,
    val startTime: String,
    val status: OttVideoStatus,
    val distributionType: OttVideoDistributionType,
    val images: Map<String, String>,
    val payment: OttVideoPayment,
    val event: OttEvent?,
    val contentType: OttVideoContentType?,
    val metadata: List<OttVideoMetadata>
) : OttContent
