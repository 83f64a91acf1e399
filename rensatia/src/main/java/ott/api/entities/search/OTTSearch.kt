/*
 * Models one search result: a required id and start time, plus nullable match, timing and content
 * details, all read through kotlinx.serialization.
 */
package ott.api.entities.search

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContentDistributionType
import ott.api.entities.content.OTTContentEditorial
import ott.api.entities.content.OTTContentEvent
import ott.api.entities.content.OTTContentPayment
import ott.api.entities.content.OTTContentStatus
import ott.api.entities.content.OTTContentType

/**
 * No property has a default, so under default Json settings every key must be present, and the
 * nullable ones accept an explicit null.
 */
@Serializable
data class OTTSearch(
    val id: Int,
    val externalMatchId: String?,
    val startTime: String,
    val endTime: String?,
    val contentType: OTTContentType?,
    val status: OTTContentStatus?,
    val editorial: OTTContentEditorial?,
    val payment: OTTContentPayment?,
    val distributionType: OTTContentDistributionType?,
    val event: OTTContentEvent?,
)
