/*
 * Serializable data class with five string fields; equality and copies compare or reuse all of
 * them.
 */
package ott.api.entities.mvpd

import kotlinx.serialization.Serializable

@Serializable
data class OTTMvpdCleengPackage(
    val name: String,
    val entitlement: String,
    val price: String,
    val type: String,
    val tag: String,
)
