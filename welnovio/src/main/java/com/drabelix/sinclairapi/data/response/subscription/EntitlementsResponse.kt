/*
 * Top-level wrapper; reaching entitlement items means unwrapping result, then data, both nullable.
 */
package com.drabelix.sinclairapi.data.response.subscription

data class EntitlementsResponse(
    val result: EntitlementsResult?
)
