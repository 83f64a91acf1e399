/*
 * Serializable menu navigation target: a route plus optional string extras.
 */
package ott.api.entities.dynamicmenu

import kotlinx.serialization.Serializable

/**
 * Used as OTTDynamicMenuItem's destination, which may itself be null.
 */
@Serializable
data class OTTDynamicMenuDestination(
    val route: String,
    val extras: Map<String, String>?
)
