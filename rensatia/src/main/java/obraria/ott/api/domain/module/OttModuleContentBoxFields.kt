package obraria.ott.api.domain.module

/**
 * The six configurable text fields of a content box, as the module settings name them.
 */
data class OttModuleContentBoxFields(
    val field1: String?,
    val field2: String?,
    val field3: String?,
    val field4: String?,
    val field5: String?,
    val field6: String?,
)
