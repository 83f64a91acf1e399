/*
 * Immutable consent entry tying a broadcaster id to a name, version, value and label, plus
 * required and enabled-by-default flags.
 */
package obraria.ott.api.domain.consent

data class OttConsentResponse(
    val broadcasterId: Int,
    val name: String,
    val version: String,
    val value: String,
    val label: String,
    val required: Boolean,
    val enabledByDefault: Boolean
)
