/*
 * Serializable record pairing a required integer id with a nullable display name and image list.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class Cat3(
    val id: Int,
    val display_name: String?,
    val fixed_images: List<Image>?
)
