/*
 * Holds player-wide settings in one shared object. These include logging switches, a replaceable
 * clock source, a one-time Picasso setup, and entry points for licence checking and clearing saved
 * play positions. Callers reach the object through instance or getInstance(), so changing a flag
 * here changes behaviour for every reader of these internal fields.
 */
package ag.obraria.avvplayer.player.settings

import ag.obraria.avvplayer.player.licencing.AVVLicence
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionPrefs
import ag.obraria.avvplayer.util.AVVSystemSettings
import ag.obraria.avvplayer.util.SystemSettings

import android.content.Context

import com.squareup.picasso.Picasso

class AVVSettings {
    internal var showLogs = false
    internal var showProgressLogs = false
    internal var printlnLogs = false
    /**
     * Clock source behind currentTimeMillis; assigning a different SystemSettings changes every
     * time reading taken through that method.
     */
    internal var system: SystemSettings = AVVSystemSettings()

    private var initializedPicasso = false

    fun checkLicence(licence: AVVLicence) {
        licence.initLicence()
    }

    internal fun initPicasso(context: Context) {

        // Repeated calls stop here, because Picasso.setSingletonInstance throws if a singleton has
        // already been installed.
        if (initializedPicasso) {
            return
        }

        val picasso = Picasso.Builder(context).build()
        Picasso.setSingletonInstance(
            picasso,
        )

        initializedPicasso = true
    }

    // For unit tests
    internal fun enableUnitTestLogs() {
        enableLogcatOutput(logs = true, progressLogs = true)
        printlnLogs = true
    }

    fun enableLogcatOutput(logs: Boolean, progressLogs: Boolean) {
        showLogs = logs
        showProgressLogs = progressLogs
    }

    fun wipeAllSavedPlayPositions(context: Context) {
        PlayPositionPrefs.deleteAll(context)
    }

    // Current time in milliseconds
    internal fun currentTimeMillis(): Long = system.millisSinceEpoch()

    companion object {
        // @JvmStatic lets Java callers use AVVSettings.getInstance() instead of going through
        // Companion; Kotlin callers use either getInstance() or instance.
        @JvmStatic
        fun getInstance(): AVVSettings = instance

        @get:JvmName("instance")
        val instance = AVVSettings()
    }
}
