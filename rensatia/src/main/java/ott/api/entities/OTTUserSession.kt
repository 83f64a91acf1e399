/*
 * Models one user session as serializable data with nullable fields, nesting the app details in
 * Metadata.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
public data class OTTUserSession(
    public val id: String?,
    public val meta: Metadata?,
    public val createdAt: Long?,
    public val isCurrent: Boolean?,
) {
    /**
     * Describes the app and device that own the session.
     */
    @Serializable
    public data class Metadata(
        public val appName: String?,
        public val appVersion: String?,
        public val appDeviceName: String?,
    )
}
