/*
 * Feature kinds. fromString maps the config's lowercase names to them, and "advertisement" becomes
 * FEWER_ADS.
 */
package ag.obraria.avvplayer.player.feature

enum class AVVFeatureType {
    HD,
    FEWER_ADS,
    DVR,
    CASTING,
    UNKNOWN;

    internal companion object {
        /**
         * Matching is exact and case-sensitive: "HD" or an unlisted name gives UNKNOWN.
         */
        fun fromString(name: String): AVVFeatureType =
            when (name) {
                "casting" -> CASTING
                "dvr" -> DVR
                "hd" -> HD
                "advertisement" -> FEWER_ADS
                else -> UNKNOWN
            }
    }
}
