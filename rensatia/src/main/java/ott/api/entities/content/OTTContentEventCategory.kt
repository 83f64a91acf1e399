/*
 * Holds one serializable event category: its id, name, optional logo and image list.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTContentEventCategory(
    val id: Int,
    val name: String,
    val logo: OTTEventImage?,
    val images: List<OTTEventImage>
)
