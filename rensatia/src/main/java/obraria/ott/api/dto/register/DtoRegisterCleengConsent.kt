/*
 * Serializable consent record whose name, state and version may each be null; as a plain class,
 * instances compare by reference.
 */
package obraria.ott.api.dto.register

import kotlinx.serialization.Serializable

@Serializable
class DtoRegisterCleengConsent(
    val name: String?,
    val state: String?,
    val version: String?,
)
