package obraria.ott.api.domain.config.settings

/**
 * A portal available in the app.
 *
 * @see [OttSettings]
 */
data class OttPortal(
    /**
     * The name of the portal
     */
    val name: String,
    /**
     * A flag to indicate that the portal is the default one
     */
    val default: Boolean,
    /**
     * list of supported countries
     */
    val countries: List<String>,
)
