package com.drabelix.androidcore.utils

import java.util.Calendar
import java.util.Date

object SeekBarProgressHelper {

    @JvmStatic
    fun calculateSeekBarProgress(seekBarMax: Long, start: Long, end: Long): Int {
        val currentTime = Calendar.getInstance().time.time
        // Integer division. The time span is first divided into seekBarMax steps, and a span
        // shorter than seekBarMax makes the step 0 and the division throw.
        return ((currentTime - start) / ((end - start) / seekBarMax)).toInt()
    }

    @JvmStatic
    fun isLive(startDate: Date, endDate: Date): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis
        val startTime = startDate.time
        val endTime = endDate.time

        // Both ends are inclusive.
        return startTime <= currentTime && currentTime <= endTime
    }
}
