/*
 * Content item decoded as one subtype of OTTModuleContent; only id and startTime must be non-null.
 */
package ott.api.entities.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.module.OTTModuleContent

/**
 * The serial name "content" marks this subtype when an OTTModuleContent is encoded or decoded
 * polymorphically.
 */
@SerialName("content")
@Serializable
data class OTTContent(
    val id: Int,
    val startTime: String,
    val endTime: String?,
    val contentType: OTTContentType?,
    val status: OTTContentStatus?,
    val editorial: OTTContentEditorial?,
    val payment: OTTContentPayment?,
    val distributionType: OTTContentDistributionType?,
    val event: OTTContentEvent?
) : OTTModuleContent()
