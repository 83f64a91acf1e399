/*
 * Picks one image URL for a variant key from a list of event images.
 */
package us.rensatia.ui.elements

import ott.api.entities.content.OTTEventImage

data class LoadImageVariants(
    val images: List<OTTEventImage>,
    val variantKey: String,
) {

    /**
     * The first non-blank variant across all images wins; otherwise the first image's url, or
     * empty.
     */
    val url: String
        get() = images
            .firstNotNullOfOrNull { image ->
                image.variants?.get(variantKey)?.takeIf { it.isNotBlank() }
            }
            ?: images.firstOrNull()?.url.orEmpty()
}
