/*
 * Holds one customer consent record as an immutable value that kotlinx.serialization can encode
 * and decode.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * No field has a default, so each must be present when decoding; only value may be null.
 */
@Serializable
data class Consent(
    val customerId: String,
    val name: String,
    val required: Boolean,
    val state: String,
    val version: String,
    val needsUpdate: Boolean,
    val label: String,
    val value: String?,
    val newestVersion: String,
    val date: Long

)
