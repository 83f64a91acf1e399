/*
 * Callbacks from the ad overlay; each one names the ad group and the single ad it concerns.
 */
package ag.obraria.avvplayer.player.advertisement

/**
 * Told by the ad overlay when an ad starts, fails or has finished.
 */
interface AVVAdOverlayListener {
    fun onAdStart(group: AdGroup, ad: AVVAdvertisement)

    fun onAdError(group: AdGroup, ad: AVVAdvertisement)

    fun onAdFinish(group: AdGroup, ad: AVVAdvertisement)
}
