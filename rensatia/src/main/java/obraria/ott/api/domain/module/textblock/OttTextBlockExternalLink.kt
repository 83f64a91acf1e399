package obraria.ott.api.domain.module.textblock

/**
 * Text Block External Link
 *
 * A single external link.
 *
 * @param url Url of the external link.
 * @param logo Image url of the external link.
 */
data class OttTextBlockExternalLink (
    val url: String,
    val logo: String
)
