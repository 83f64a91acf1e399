/*
 * Holds a raw date string together with its Joda DateTime parsed by a pattern, and parses it again
 * whenever the pattern is reassigned. A failed parse leaves dateTime null, and printDate then
 * returns the raw text unchanged.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.util.print
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class AVVDate(val rawDateString: String, pattern: String = AVV_DATE_PATTERN): AVVConfigItem<AVVDate> {
    companion object {
        @JvmStatic
        val AVV_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    }
    /**
     * Parsed from the constructor pattern because dateFormatPattern is initialised only after this
     * line.
     */
    var dateTime: DateTime? = parseDate(rawDateString, pattern)
    var dateFormatPattern = pattern
        set(value) {
            field = value
            dateTime = parseDate(rawDateString, dateFormatPattern)
        }

    /**
     * Any exception, such as a malformed pattern or input that doesn't match it, gives null rather
     * than propagating.
     */
    private fun parseDate(rawDateString: String, dateFormatPattern: String) = try {
        val formatter = DateTimeFormat.forPattern(dateFormatPattern)
        formatter.parseDateTime(rawDateString)
    } catch (e: Exception) {
        null
    }

    /**
     * With a null dateTime the output pattern, locale and time zone are ignored.
     */
    fun printDate(outputPattern: String, locale: Locale = Locale.getDefault(), timeZone: String? = null) = dateTime?.let { dateTime ->
        dateTime.print(outputPattern, locale, timeZone)
    } ?: rawDateString
}
