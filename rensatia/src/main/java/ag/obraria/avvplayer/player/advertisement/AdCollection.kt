/*
 * Collects ads by roll position. The id-and-url overloads build the ad with Builder, while the
 * other overloads add an ad that is already built.
 */
package ag.obraria.avvplayer.player.advertisement

/**
 * The pre-, mid- and post-roll ads of one ad set, each list in the order the ads were added.
 */
class AdCollection {
    /**
     * The lists are public and mutable, and no add checks for duplicates, so the same id can
     * appear twice.
     */
    val preRolls: MutableList<AVVAdvertisement> = mutableListOf()
    val midRolls: MutableList<AVVAdvertisement> = mutableListOf()
    val postRolls: MutableList<AVVAdvertisement> = mutableListOf()

    /**
     * Pre- and post-rolls built here keep Builder's defaults, time 0 and no loop.
     */
    fun addPreRoll(id: String, url: String) {
        preRolls.add(AVVAdvertisement.Builder(id, url).build())
    }

    fun addPreRoll(ad: AVVAdvertisement) {
        preRolls.add(ad)
    }

    fun addMidRoll(id: String, url: String, time: Int, loop: Boolean) {
        midRolls.add(AVVAdvertisement.Builder(id, url).time(time).loop(loop).build())
    }

    fun addMidRoll(ad: AVVAdvertisement) {
        midRolls.add(ad)
    }

    fun addPostRoll(id: String, url: String) {
        postRolls.add(AVVAdvertisement.Builder(id, url).build())
    }

    fun addPostRoll(ad: AVVAdvertisement) {
        postRolls.add(ad)
    }
}
