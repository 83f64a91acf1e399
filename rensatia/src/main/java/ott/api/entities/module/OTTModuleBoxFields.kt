package ott.api.entities.module

import kotlinx.serialization.Serializable

/**
 * The six configurable text fields of a module box; a field the payload leaves out decodes as null.
 */
@Serializable
data class OTTModuleBoxFields(
    val field1: String?,
    val field2: String?,
    val field3: String?,
    val field4: String?,
    val field5: String?,
    val field6: String?,
)
