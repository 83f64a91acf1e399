/*
 * Serializable holder of four nullable link strings: first, last, prev and next.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * With default Json settings, each key must be present in input even though null is accepted.
 */
@Serializable
data class OTTLinks(
    val first: String?,
    val last: String?,
    val prev: String?,
    val next: String?
)
