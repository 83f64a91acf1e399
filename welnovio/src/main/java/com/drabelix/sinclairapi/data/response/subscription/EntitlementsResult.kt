/*
 * Carries the entitlement items; a null data is distinct from an empty list.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class EntitlementsResult(
    val data: List<EntitlementsItem>?
)
