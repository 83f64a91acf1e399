/*
 * Formats a timestamp, taken as milliseconds since the epoch, as UTC text in the
 * AVVDate.AVV_DATE_PATTERN layout.
 */
package ag.obraria.avvplayer.util

import ag.obraria.avvplayer.player.metadata.AVVDate

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

internal class AVVDateUtil {

    companion object {

        fun createISODateFromUnixTimestamp(unixTimeStamp: Long): String {
            val time = DateTime(unixTimeStamp).toDateTime(DateTimeZone.UTC)
            return DateTimeFormat.forPattern(AVVDate.AVV_DATE_PATTERN).print(time)
        }
    }
}
