/*
 * Lifecycle phases of a stream, derived from a pair of live and delivered flags.
 */
package ag.obraria.avvplayer.player.metadata

enum class StreamStatus {
    PRE,
    LIVE,
    RELIVE,
    POST;

    companion object {
        /**
         * Each flag combination maps to exactly one phase; for example, not live but delivered
         * falls through to POST.
         */
        fun get(isLive: Boolean, isDelivered:Boolean) =
            if (!isLive && !isDelivered) PRE
            else if (isLive && !isDelivered) LIVE
            else if (isDelivered && isLive) RELIVE
            else POST
    }
}
