/*
 * Id and name pair that OTTContent holds as its nullable distributionType.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
data class OTTContentDistributionType(
    val id: Int,
    val name: String
)
