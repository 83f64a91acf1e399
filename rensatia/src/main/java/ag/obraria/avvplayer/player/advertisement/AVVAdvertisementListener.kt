/*
 * Callbacks that report changes of ad state and ad groups that turned out to be empty.
 */
package ag.obraria.avvplayer.player.advertisement

/**
 * Told how the ads of a group go, so content can pause and resume around them.
 */
interface AVVAdvertisementListener {
    fun onAdStateChanged(adState: AdState)

    /**
     * The group has no ads to play.
     */
    fun onNoAdsForGroup(group: AdGroup)
}
