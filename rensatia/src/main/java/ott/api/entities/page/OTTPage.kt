/*
 * Holds one page record for kotlinx.serialization; id, name, slug and type are non-null, and every
 * other field may be null.
 */
package ott.api.entities.page

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires OTTPageType, OTTPageTranslations and OTTPageLogo to be
 * serializable as well.
 */
@Serializable
public data class OTTPage(
    val id: Int,
    val name: String,
    val slug: String,
    val type: OTTPageType,
    val defaultForType: Boolean?,
    val isPublished: Boolean?,
    val translations: Map<String, OTTPageTranslations>?,
    val logo: OTTPageLogo?,
    val pageRedirect: String?,
    val portals: List<String>?,
)
