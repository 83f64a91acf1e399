/*
 * Makes categories sortable by their order number, with natural ordering and the shared comparator
 * giving the same result.
 */
package com.drabelix.androidcore.epg.model

data class EpgCategory(
    val order: Int?,
    val categoryName: String?,
    val categoryUuid: String?,
) : Comparable<EpgCategory> {

    override fun compareTo(other: EpgCategory): Int {
        return comparator.compare(this, other)
    }

    companion object {
        /**
         * Sorts by ascending order, with a null order after every numbered one and a null category
         * last of all; orders 2, null, 1 sort as 1, 2, null.
         */
        val comparator: Comparator<EpgCategory?> =
            nullsLast(compareBy<EpgCategory, Int?>(nullsLast()) { it.order })
    }
}
