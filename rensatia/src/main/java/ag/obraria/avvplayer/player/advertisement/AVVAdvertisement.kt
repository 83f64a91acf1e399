/*
 * Holds one ad whose fields are fixed once built; the private constructor means every instance
 * comes from Builder.
 */
package ag.obraria.avvplayer.player.advertisement

/**
 * One ad: its id, the ad tag url and, for mid-rolls, the second of playback it plays at and
 * whether it repeats.
 */
class AVVAdvertisement private constructor(
    val id: String,
    val url: String,
    val time: Long,
    val loop: Boolean
) {
    /**
     * Without time or loop calls, an ad gets time 0 and loop false; time(90) stores 90 as a Long.
     */
    class Builder(private val id: String, private val url: String) {
        private var time: Long = 0
        private var loop: Boolean = false

        /**
         * Seconds of played content.
         */
        fun time(time: Int) = apply { this.time = time.toLong() }

        fun loop(loop: Boolean) = apply { this.loop = loop }

        fun build() = AVVAdvertisement(id, url, time, loop)
    }
}
