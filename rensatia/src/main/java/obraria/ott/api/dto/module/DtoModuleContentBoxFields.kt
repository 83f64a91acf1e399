package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

/**
 * Box field settings of a module; a field the payload leaves out decodes as null.
 */
@Serializable
data class DtoModuleContentBoxFields(
    val field1: String?,
    val field2: String?,
    val field3: String?,
    val field4: String?,
    val field5: String?,
    val field6: String?,
)
