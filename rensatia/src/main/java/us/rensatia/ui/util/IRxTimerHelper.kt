/*
 * Defines one callback for being told that a timer has finished.
 */
package us.rensatia.ui.util

/**
 * The listener RxTimerHelper calls when its timer fires.
 */
interface IRxTimerHelper {
    fun timerFinished()
}
