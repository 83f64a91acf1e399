package ott.api.entities

import kotlinx.serialization.Serializable

/**
 * Paging information of a list response: the page returned and the last page there is.
 */
@Serializable
data class OTTMeta(
    val currentPage: Int,
    val lastPage: Int,
)
