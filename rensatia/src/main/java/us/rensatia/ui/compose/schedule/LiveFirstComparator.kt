package us.rensatia.ui.compose.schedule

import java.util.Comparator

import kotlin.comparisons.compareValues

import us.rensatia.ui.elements.models.CourtItem

// Orders courts with status "LIVE" before all others.
class LiveFirstComparator<T : Any?> : Comparator<T> {
    /**
     * Arguments are swapped so that true for b sorts a later: LIVE items come first, and any two
     * LIVE or two non-LIVE items compare as equal. Each element must be a CourtItem, or the cast
     * throws.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        (b as CourtItem).status == "LIVE",
        (a as CourtItem).status == "LIVE"
    )
}
