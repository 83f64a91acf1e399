/*
 * Carries one tournament event as a serializable value, with times kept as unparsed strings.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContentEventCategory

/**
 * With default Json settings, each nullable field lacks a default value, so the input must still
 * include it, even as null.
 */
@Serializable
data class Event(
    val srMatchId: String?,
    val id: Int,
    val isAvEvent: Boolean,
    val title: String,
    val startTime: String,
    val endTime: String?,
    val category1: OTTContentEventCategory?,
    val category2: OTTContentEventCategory?,
    val category3: OTTContentEventCategory?,
    val metadata: List<OTTEventMetadata>?
)
