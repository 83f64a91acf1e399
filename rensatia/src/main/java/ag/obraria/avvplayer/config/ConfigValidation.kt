/*
 * Checks a built AVVConfig and repairs or rejects it in place. validate runs the chromecast,
 * heartbeat and DRM checks in that order. Chromecast and heartbeat problems are handled by
 * switching things off, while a bad DRM licence URL aborts with an AVVError.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.chromecast.Chromecast
import ag.obraria.avvplayer.player.drm.AVVDrmLicence
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.feature.AVVFeatureType
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeat
import ag.obraria.avvplayer.player.mediasession.heartbeat.HeartbeatType
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.AVVUrlUtil

internal class ConfigValidation(val config: AVVConfig) {

    val tag: String = "ConfigValidation"

    fun validate(configValidationAdapter: ConfigValidationAdapter) {
        validateChromecast(configValidationAdapter)
        validateHeartbeat()
        validateDrm()
    }

    private fun validateDrm() {
        val drmLicence: AVVDrmLicence = config.drmData.drmLicence ?: return
        if (
            drmLicence.licenceAcquisitionUrl.isEmpty() ||
            !AVVUrlUtil.isValidUrl(drmLicence.licenceAcquisitionUrl)) {
            // Raised as an exception, so validate stops here and the caller receives the AVVError.
            throw AVVError.create(
                AVVError.Type.ConfigError.errorCode,
                "",
                "DRM Licence Url is empty or invalid",
                -1)
        }
    }

    private fun validateHeartbeat() {
        val hearBeat: AVVHeartbeat = config.heartbeat
        // DEFAULT heartbeats check both the initialize and validation URLs, and the !! throws if
        // initializeRequest is null. Other types check only the validation URL.
        val urlsToValidate: Array<String?> = if (hearBeat.type == HeartbeatType.DEFAULT) {
            arrayOf(hearBeat.initializeRequest!!.url, hearBeat.validationRequest.url)
        } else arrayOf(hearBeat.validationRequest.url)

        val invalidUrls = AVVUrlUtil.areAllUrlsValid(urlsToValidate)
        // The result is used as the list of failing URLs, so one bad URL disables the whole
        // heartbeat.
        if (invalidUrls.isNotEmpty()) {
            hearBeat.enabled = false
            AVVLog.d(tag, "Heartbeat disabled, due to invalid Urls")
        }
    }

    private fun validateChromecast(configValidationAdapter: ConfigValidationAdapter) {
        val hasCastReceiverId = configValidationAdapter.hasCastReceiverId()
        val chromecast: Chromecast = config.casting.chromecast

        // Without a receiver id, the CASTING feature is removed as well as disabled.
        if (!hasCastReceiverId) {
            config.featureConfig.removeFeatureByType(AVVFeatureType.CASTING)
            if (chromecast.enabled) {
                chromecast.enabled = false
            }
            AVVLog.d(tag, "Chromecast disabled, due to missing CastReceiverId")
        }

        if (
            chromecast.credentialsRequest != null &&
            !chromecast.credentialsRequest!!.isUrlValid()) {
            chromecast.credentialsRequest = null
        }

        // Media URL mode is forced on whenever no config URL is set; AVVConfigUrl sets this URL
        // when it loads a config.
        if(!chromecast.forceMediaUrl && chromecast.configUrl == null) {
            chromecast.forceMediaUrl = true
        }
    }
}
