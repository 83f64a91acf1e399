package obraria.ott.api.domain.content.collection

import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.content.OttLink

/**
 * Represents an OTT Collection data object.
 * Collections are marketing meta-building blocks, that bind a URL, texts and images together.
 */
data class OttCollection(
    val id: Int,
    val primaryLink: OttLink?,
    val secondaryLink: OttLink?,
    val title: String,
    val description: String,
    val descriptionNl2br: String,
    val buttonTitle: String,
    val secondaryButtonTitle: String,
    val images: Map<String, String>,
    val startTime: String,
) : OttContent
