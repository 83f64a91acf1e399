/*
 * Maps the current time onto a seek bar range, and checks whether the current time falls inside a
 * time window.
 */
package com.drabelix.androidcore.utils

import java.util.Calendar
import java.util.Date

object SeekBarProgressHelper {

    @JvmStatic
    fun calculateSeekBarProgress(seekBarMax: Long, start: Long, end: Long): Int {
        val currentTime = Calendar.getInstance().time.time
        val span = end - start
        // A zero span jumps straight from 0 to full. Otherwise, for example, with start 0, end
        // 200, current time 50 and max 1000, the result is 250.
        if (span == 0L) return if (currentTime >= end) seekBarMax.toInt() else 0
        // The elapsed fraction of the time span is scaled to seekBarMax before truncating.
        return ((currentTime - start).toDouble() * seekBarMax / span).toInt()
    }

    @JvmStatic
    fun isLive(startDate: Date, endDate: Date): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis
        val startTime = startDate.time
        val endTime = endDate.time

        // Both bounds are inclusive.
        return startTime <= currentTime && currentTime <= endTime
    }
}
