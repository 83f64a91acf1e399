/*
 * Serializable feature record whose four string fields must all be present when decoded.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    val title: String,
    val description: String,
    val image: String,
    val imagePosition: String
)
