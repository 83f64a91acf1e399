/*
 * Serializable provider record holding id, name, enabled and promoted flags, and its packages.
 */
package ott.api.entities.mvpd

import kotlinx.serialization.Serializable

@Serializable
data class OTTMvpdProvider(val providerId: String?, val name: String?, val enabled: Boolean?, val promoted: Boolean?, val cleengPackages: List<OTTMvpdCleengPackage>)
