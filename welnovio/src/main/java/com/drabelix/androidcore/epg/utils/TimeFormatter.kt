/*
 * Turns an end time in epoch milliseconds into text giving the hours and minutes still left from
 * now.
 */
package com.drabelix.androidcore.epg.utils

import java.util.concurrent.TimeUnit

class TimeFormatter {

    companion object {

        fun getRemainingTime(
            endTime: Long,
        ): String {
            val diff = endTime - System.currentTimeMillis()
            val hoursLeft = TimeUnit.MILLISECONDS.toHours(diff)
            // Takes the minutes left after whole hours and adds one, so 5,430,000 ms (90.5
            // minutes) gives 1 hr 31 min, and exactly 90 minutes gives 31.
            val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(diff) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)) + 1

            // Under one full hour, only the minutes part is shown.
            val timeString = if (hoursLeft > 0) {
                "$hoursLeft hr $minutesLeft min left"
            } else {
                "$minutesLeft min left"
            }

            return timeString
        }
    }
}
