/*
 * Serializable module content that extends OTTModuleContent and holds only its type string.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable

@Serializable
class OTTUnknownModuleContent(
    val type: String,
) : OTTModuleContent()
