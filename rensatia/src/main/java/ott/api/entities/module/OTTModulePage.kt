package ott.api.entities.module

import kotlinx.serialization.Serializable

/**
 * OTTModulePage is an entity representing a page.
 * @property id ID of the page
 * @property url URL of the page
 */
@Serializable
data class OTTModulePage(val id: Int, val url: String)
