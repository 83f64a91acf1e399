/*
 * Holds DRM settings built by Builder: an enabled flag, the provider name, the selected DrmType
 * and a set of licences. drmLicence returns the licence that matches the selected type, and
 * licences can still be added after building.
 */
package ag.obraria.avvplayer.player.drm

import ag.obraria.avvplayer.config.AVVConfigItem

class AVVDrmData private constructor(
    private var enabled: Boolean,
    val provider: String,
    private val licences: MutableSet<AVVDrmLicence>,
    var drmType: DrmType,
    var multiSession: Boolean
) : AVVConfigItem<AVVDrmData> {

    fun addDrmLicence(license: AVVDrmLicence) {
        licences.add(license)
    }

    fun addLicence(drmType: DrmType, licenceUrl: String) {
        licences.add(AVVDrmLicence(drmType, licenceUrl))
    }

    /**
     * Null when DRM is disabled or when no licence has the selected drmType; with the Builder
     * defaults, enabled is false, so this is null.
     */
    val drmLicence: AVVDrmLicence?
        get() = if (enabled) {
            licences.find { it.drmType == drmType }
        } else {
            null
        }

    /**
     * Starts disabled, without multi-session, with provider "base", type WIDEWINE and no licences.
     */
    class Builder {
        private var enabled = false
        private var multiSession = false
        private var provider = "base"
        private var drmType: DrmType = DrmType.WIDEWINE
        private val licences: MutableSet<AVVDrmLicence> = mutableSetOf()

        fun enabled(enabled: Boolean) = this.also { builder -> builder.enabled = enabled }

        fun provider(provider: String) = this.also { it.provider = provider }

        fun drmType(drmType: DrmType) = this.also { it.drmType = drmType }

        fun multiSession(multiSession: Boolean) = this.also { it.multiSession = multiSession }

        fun addLicence(licence: AVVDrmLicence) = this.also { licences.add(licence) }

        fun addLicence(drmType: DrmType, licenceUrl: String) = this.also {
            it.licences.add(AVVDrmLicence(drmType, licenceUrl))
        }

        /**
         * The licence set is passed by reference, so the built object shares it with this Builder.
         */
        fun build(): AVVDrmData = AVVDrmData(
            enabled,
            provider,
            licences,
            drmType,
            multiSession
        )
    }
}
