package obraria.ott.api.domain.config.settings

/**
 * The language that can be used in the app
 */
data class OttLanguage(
    /**
     * The name of the language
     */
    val name: String,
    /**
     * The ISO code of the language
     */
    val isoCode: String,
    /**
     * The flag to indicate that the language is the default one
     */
    val default: Boolean,
)
