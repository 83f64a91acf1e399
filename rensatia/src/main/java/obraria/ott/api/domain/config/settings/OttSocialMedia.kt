/*
 * Holds one social media entry's URL, icon and display text.
 */
package obraria.ott.api.domain.config.settings

data class OttSocialMedia(
    val url: String,
    val icon: String,
    val text: String
)
