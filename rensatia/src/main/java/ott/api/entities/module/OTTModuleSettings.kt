/*
 * Deserializable settings for one module: box field choices, teaser count and rotation speed kept
 * as strings, links, mobile and desktop images, and EPG channel selection, all nullable.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable
import ott.api.entities.OTTEpgChannelSelect
import ott.api.entities.OTTImage

/**
 * No property has a default, so under default Json settings a missing key fails decoding, while an
 * explicit null is accepted.
 */
@Serializable
data class OTTModuleSettings(
    val teaserBoxFields: OTTModuleBoxFields?,
    val liveStreamBoxFields: OTTModuleBoxFields?,
    val contentBoxFields: OTTModuleBoxFields?,
    val maximumTeaserElements: String?,
    val teaserRotationSpeed: String?,
    val showMoreLink: OTTModuleLink?,
    val link: OTTModuleLink?,
    val imageMobile: OTTImage?,
    val imageDesktop: OTTImage?,
    val epgChannelSelect: OTTEpgChannelSelect?,
    val showContentLaneTitle: Boolean?
)
