package obraria.ott.api.domain.module.textblock

/**
 * Text Block Settings
 *
 * Settings for the TextBlock component.
 *
 * @param showBanner Indicates whether we need to show the module
 * @param description Description text
 * @param align Text block alignment
 * @param textAlign Text block text alignment
 * @param showLogo Indicates whether we need to show the logo
 * @param logo Image url of the logo.
 * @param externalLinks A list of external links.
 */
data class OttTextBlockSettings (
    val showBanner: String,
    val description: String,
    val align: String,
    val textAlign: String,
    val showLogo: Boolean,
    val logo: String,
    val externalLinks: List<OttTextBlockExternalLink>,
)
