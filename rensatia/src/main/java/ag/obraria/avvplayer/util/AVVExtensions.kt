/*
 * General helpers for detecting JSON, parsing and formatting dates with Joda-Time, showing
 * millisecond durations as clock text, drawing bounded random numbers and converting seconds to
 * milliseconds.
 */
package ag.obraria.avvplayer.util

import java.util.Formatter
import java.util.Locale
import java.util.Random

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Only text that starts with { or [ and has no leading whitespace is tried; the answer depends
 * only on whether the constructor throws JSONException.
 */
internal fun String.isJson(): Boolean {
    return try {
        when {
            startsWith("{") -> JSONObject(this) != null
            startsWith("[") -> JSONArray(this) != null
            else -> false
        }
    } catch (e: JSONException) {
        false
    }
}

/**
 * Parses in the default zone unless the input carries an offset, then prints in
 * outputDateTimeZone; the output formatter uses the default locale.
 */
internal fun String.formatDate(
    inputPattern: String,
    outputPattern: String,
    locale: Locale,
    outputDateTimeZone: DateTimeZone
): String {
    return this
        .let { text -> DateTimeFormat.forPattern(inputPattern).withLocale(locale).parseDateTime(text) }
        .toString(DateTimeFormat.forPattern(outputPattern).withZone(outputDateTimeZone))
}

/**
 * Turns the empty string into null so callers can chain ?. or ?: on it.
 */
internal fun String.ifNotEmpty(): String? {
    return if (length > 0) {
        this
    } else {
        null
    }
}

/**
 * Rounds to the nearest second: 3725400 gives 3725 s, printed as "1:02:05"; 59499 gives "00:59";
 * -1500 gives "-00:02".
 */
internal fun Long.fromMillisToReadableDuration(): String {
    val stringBuilder = StringBuilder()
    val formatter = Formatter(stringBuilder, Locale.getDefault())
    val negative = this < 0
    val duration = java.lang.Math.abs(this)
    // Rounded to whole seconds
    val seconds =
        ((if (duration == -Long.MAX_VALUE) 0 else duration) + 500) / 1000
    val secondsToBigDecimal = seconds.toBigDecimal().remainder(60.toBigDecimal()).toLong()
    val minutesToBigDecimal =
        (seconds / 60).toBigDecimal().remainder(60.toBigDecimal()).toLong()
    val hours = seconds / 3600
    stringBuilder.setLength(0)
    
    val result = when {
        hours > 0 -> formatter.format("%d:%02d:%02d", hours, minutesToBigDecimal, secondsToBigDecimal).toString()
        else -> formatter.format("%02d:%02d", minutesToBigDecimal, secondsToBigDecimal).toString()
    }

    return if (negative) "-$result" else result
}

/**
 * upperExclusive must be greater than lowerInclusive, or nextInt throws; (5, 8) yields 5, 6 or 7.
 */
internal fun Random.nextIntInRange(
    lowerInclusive: Int,
    upperExclusive: Int
) = lowerInclusive + this.nextInt(upperExclusive - lowerInclusive)

/**
 * Scales a float in [0, 1) across the span and truncates the result; (10, 20) with 0.55 gives 15.
 */
internal fun Random.nextLongInRange(lowerInclusive: Long, upperExclusive: Long) = (lowerInclusive
        + this.nextFloat() * (upperExclusive - lowerInclusive)).toLong()

/**
 * A null timeZone makes forID return the default zone.
 */
internal fun DateTime.print(outputPattern: String, locale: Locale = Locale.getDefault(), timeZone: String? = null) =
    DateTimeFormat.forPattern(outputPattern)
    .withLocale(locale)
    .withZone(DateTimeZone.forID(timeZone))
    .print(this)

/**
 * Fractions of a millisecond are truncated: 1.5f gives 1500.
 */
internal fun Float.convertSecondsToMilliseconds() = (this * 1000L).toLong()
