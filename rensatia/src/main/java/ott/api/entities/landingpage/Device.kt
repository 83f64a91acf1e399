/*
 * Serializable device record; decoding requires a device image, while name and brand image may be
 * null.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class Device(
    val name: String?,
    val deviceImage: String,
    val brandImage: String?
)
