/*
 * Represents one tournament content entry as an immutable, serializable data class that pairs
 * timing and skip values with optional content metadata and an optional Event.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContentDistributionType
import ott.api.entities.content.OTTContentEditorial
import ott.api.entities.content.OTTContentStatus
import ott.api.entities.content.OTTContentType

/**
 * No property has a default, so kotlinx.serialization's default settings require every key in the
 * input, even the nullable ones. Start and end times stay as raw strings, and endTime may be null.
 */
@Serializable
public data class Content(
    public val id: Int,
    public val externalMatchId: String?,
    public val skipSeconds: Int,
    public val skipSecondsEnd: Int,
    public val playableTimeSeconds: Int,
    public val startTime: String,
    public val endTime: String?,
    public val contentType: OTTContentType?,
    public val status: OTTContentStatus?,
    public val distributionType: OTTContentDistributionType?,
    public val editorial: OTTContentEditorial?,
    public val event: Event?,
)
