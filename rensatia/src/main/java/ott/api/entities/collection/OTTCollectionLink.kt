package ott.api.entities.collection

import kotlinx.serialization.Serializable

/**
 * A collection link: its type decides whether value or pageId is the target. Every field may be
 * null.
 */
@Serializable
data class OTTCollectionLink(
    val type: String?,
    val value: String?,
    val pageId: Int?,
)
