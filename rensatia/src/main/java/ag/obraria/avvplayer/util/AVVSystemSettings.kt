/*
 * Supplies the SystemSettings values from the JVM defaults and the system clock.
 */
package ag.obraria.avvplayer.util

import java.util.Locale
import java.util.TimeZone

/**
 * The device's own locale, clock and time zone.
 */
internal class AVVSystemSettings : SystemSettings {
    override fun locale(): Locale = Locale.getDefault()

    override fun millisSinceEpoch(): Long = System.currentTimeMillis()

    /**
     * Returns a zone id such as "Europe/Berlin", not an offset.
     */
    override fun timeZone(): String = TimeZone.getDefault().id
}
