/*
 * Holds the player's advertisement settings along with two ad schedules, a default one and a
 * premium one, and exposes whichever is active through ads. The nested Builder collects the flags
 * and the ads. AVVAdvertisementConfigurationParser fills it from JSON through the internal add
 * methods, and other callers can use the public ones. build hands everything to the private
 * constructor. ads starts on the default schedule; adaptToAccessType switches it to the premium
 * schedule when access is granted and back otherwise, so ads should be read after that call.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.config.AVVConfigFeatureItem
import ag.obraria.avvplayer.player.feature.AVVFeatureType

/**
 * Only Builder can create instances; the flags stay mutable vars after construction, while the two
 * schedules are fixed.
 */
class AVVAdvertisementConfiguration private constructor(
    var enabled: Boolean,
    var pauseEnabled: Boolean,
    var skipEnabled: Boolean,
    var skipTimer: Int,
    var client: String,
    var adTriggerUrl: String?,
    defaultAds: AdCollection,
    premiumAds: AdCollection
) : AVVConfigFeatureItem<AVVAdvertisementConfiguration> {

    /* region Properties */

    override val featureType: AVVFeatureType = AVVFeatureType.FEWER_ADS
    /**
     * Kept private so the schedules are reached only through ads, which points at one of them at a
     * time.
     */
    private val defaultAds: AdCollection = defaultAds
    private val premiumAds: AdCollection = premiumAds
    var ads = this.defaultAds
        private set

    /* endregion */
    /* region Public Methods */

    override fun adaptToAccessType(granted: Boolean) {
        // Swaps the reference rather than merging: with granted true, ads is the premium
        // collection alone, even if that collection is empty.
        ads = if (granted) this.premiumAds else this.defaultAds
    }

    /* endregion */

    class Builder {

        /* region Properties */

        private var enabled: Boolean = false
        private var pauseEnabled: Boolean = false
        private var skipEnabled: Boolean = false
        private var skipTimer: Int = 0
        /**
         * Becomes the client value when neither the JSON nor the caller sets one.
         */
        private var client: String = "ima"
        private var adTriggerUrl: String? = null
        /**
         * Each builder owns fresh collections, and build passes these same objects. Add calls made
         * after build therefore also change the built configuration's schedules, and building
         * twice gives two configurations that share them.
         */
        private var defaultAds: AdCollection = AdCollection()
        private var premiumAds: AdCollection = AdCollection()

        /* endregion */
        /* region Public Methods */

        fun enabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun pauseEnabled(enabled: Boolean): Builder {
            pauseEnabled = enabled
            return this
        }

        fun skipEnabled(enabled: Boolean): Builder {
            skipEnabled = enabled
            return this
        }

        fun skipTimer(seconds: Int): Builder {
            skipTimer = seconds
            return this
        }

        fun client(client: String): Builder {
            this.client = client
            return this
        }

        fun adTriggerUrl(adTriggerUrl: String?): Builder {
            this.adTriggerUrl = adTriggerUrl
            return this
        }

        fun addDefaultPreRoll(id: String, url: String): Builder {
            defaultAds.addPreRoll(id, url)
            return this
        }

        /**
         * The internal overloads take AVVAdvertisement objects that are already parsed, as the
         * JSON parser produces; the public overloads pass a raw id and url to the collection
         * instead.
         */
        internal fun addDefaultPreRoll(ad: AVVAdvertisement): Builder {
            defaultAds.addPreRoll(ad)
            return this
        }

        fun addDefaultMidRoll(id: String, url: String, time: Int, loop: Boolean): Builder {
            defaultAds.addMidRoll(id, url, time, loop)
            return this
        }

        internal fun addDefaultMidRoll(ad: AVVAdvertisement): Builder {
            defaultAds.addMidRoll(ad)
            return this
        }

        fun addDefaultPostRoll(id: String, url: String): Builder {
            defaultAds.addPostRoll(id, url)
            return this
        }

        internal fun addDefaultPostRoll(ad: AVVAdvertisement): Builder {
            defaultAds.addPostRoll(ad)
            return this
        }

        fun addPremiumPreRoll(id: String, url: String): Builder {
            premiumAds.addPreRoll(id, url)
            return this
        }

        internal fun addPremiumPreRoll(ad: AVVAdvertisement): Builder {
            premiumAds.addPreRoll(ad)
            return this
        }

        fun addPremiumMidRoll(id: String, url: String, time: Int, loop: Boolean): Builder {
            premiumAds.addMidRoll(id, url, time, loop)
            return this
        }

        internal fun addPremiumMidRoll(ad: AVVAdvertisement): Builder {
            premiumAds.addMidRoll(ad)
            return this
        }

        fun addPremiumPostRoll(id: String, url: String): Builder {
            premiumAds.addPostRoll(id, url)
            return this
        }

        internal fun addPremiumPostRoll(ad: AVVAdvertisement): Builder {
            premiumAds.addPostRoll(ad)
            return this
        }

        fun build(): AVVAdvertisementConfiguration {
            return AVVAdvertisementConfiguration(
                enabled,
                pauseEnabled,
                skipEnabled,
                skipTimer,
                client,
                adTriggerUrl,
                defaultAds,
                premiumAds
            )
        }

        /* endregion */
    }
}
