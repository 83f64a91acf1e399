/*
 * Supplies the locale, the current epoch milliseconds and a time zone ID.
 */
package ag.obraria.avvplayer.util

import java.util.Locale

interface SystemSettings {
    fun locale(): Locale
    fun millisSinceEpoch(): Long
    fun timeZone(): String
}
