/*
 * Holds the marketing screen's four section backgrounds and two logo lists, assembled through the
 * companion builder. Chained setters store each value, and build() passes all six into a new
 * instance. Each setter returns the companion through apply, so calls chain, as in
 * setSection1Bg(a).setSection4Logos(b).build().
 */
package com.drabelix.dal.model.theme.styling

/**
 * Marketing screen styling object
 */
data class StylingMarketing(
    val section1Bg: String?,
    val section2Bg: String?,
    val section3Bg: String?,
    val section4Bg: String?,
    val section4TabletLogos: List<String>?,
    val section4Logos: List<String>?) {

    /**
     * Builder state lives in the shared companion object and is reset after each build.
     */
    companion object Builder {

        /**
         * These fields are kept in the same order as the constructor parameters that build()
         * passes them to.
         */
        private var builderSection1Bg: String? = null
        private var builderSection2Bg: String? = null
        private var builderSection3Bg: String? = null
        private var builderSection4Bg: String? = null
        private var builderSection4TabletLogos: List<String>? = null
        private var builderSection4Logos: List<String>? = null

        fun setSection1Bg(section1Bg: String?) = apply { builderSection1Bg = section1Bg }

        fun setSection2Bg(section2Bg: String?) = apply { builderSection2Bg = section2Bg }

        fun setSection3Bg(section3Bg: String?) = apply { builderSection3Bg = section3Bg }

        fun setSection4Bg(section4Bg: String?) = apply { builderSection4Bg = section4Bg }

        /**
         * The list reference is stored as given, so the built object holds the caller's list, not
         * a copy.
         */
        fun setSection4TabletLogos(section4TabletLogos: List<String>?) = apply { builderSection4TabletLogos = section4TabletLogos }

        fun setSection4Logos(section4Logos: List<String>?) = apply { builderSection4Logos = section4Logos }

        /**
         * Fields not set since the last build are passed as null.
         */
        fun build() = StylingMarketing(
            builderSection1Bg,
            builderSection2Bg,
            builderSection3Bg,
            builderSection4Bg,
            builderSection4TabletLogos,
            builderSection4Logos).also {
            // The also block runs after the instance has captured the values, so clearing here
            // leaves the returned object intact and stops values leaking into the next build.
            builderSection1Bg = null
            builderSection2Bg = null
            builderSection3Bg = null
            builderSection4Bg = null
            builderSection4TabletLogos = null
            builderSection4Logos = null
        }
    }
}
