/*
 * Maps wire strings for teaser layouts to constants through a table filled once from every
 * constant, falling back to Grid_list.
 */
package com.drabelix.dal.model.teaser

enum class TeaserType(private val type: String) {
    Hero("HERO_TEASER"),
    Carousel_list("CAROUSEL_TEASER_LIST"),
    Standard_list("STANDARD_TEASER_LIST"),
    Latest_list("LATEST_TEASER_LIST"),
    Grid_list("GRID_TEASER_LIST"),
    Featured_shows_list("FEATURED_SHOWS_TEASER_LIST"),
    Feed_list("FEED_TEASER_LIST"),
    Recommended_list("RECOMMENDED_TEASER_LIST"),
    Poster_list("POSTER_TEASER_LIST"),
    Season_list("SEASON_TEASER_LIST"),
    SeasonGrid_list("SEASON_GRID_TEASER_LIST"),
    Text_teaser("TEXT_TEASER"),
    Three_column_teaser_list("THREE_COLUMN_TEASER_LIST"),
    Four_column_teaser_list("FOUR_COLUMN_TEASER_LIST"),
    Full_screen_card("FULL_SCREEN_CARD");

    /**
     * A String argument selects this overload, which compares the wire string rather than enum
     * identity.
     */
    fun equals(type: String): Boolean = this.type == type

    fun getType(): String = type

    companion object {
        private val map: MutableMap<String, TeaserType> = HashMap()

        init {
            for (value in values()) {
                map[value.getType()] = value
            }
        }

        @JvmStatic
        fun valueFor(name: String): TeaserType {
            // The lookup is exact and case-sensitive, so "HERO_TEASER" gives Hero while
            // "hero_teaser" or an unknown string gives Grid_list.
            return map[name] ?: Grid_list
        }
    }
}
