/*
 * Holds one payment entitlement for kotlinx.serialization; every field accepts JSON null.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable

@Serializable
public data class OTTContentPaymentEntitlement(
	val name: String?,
	val entitlement: String?,
	val price: String?,
	val type: String?,
	val tag: String?,
)
