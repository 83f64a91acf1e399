/*
 * Stores the last licence answer as two SharedPreferences entries in a file named after the app
 * package. get rebuilds a LicencePrefs from them, and save overwrites both.
 */
package ag.obraria.avvplayer.player.licencing

import android.content.Context

import androidx.core.content.edit

/**
 * The licence server's last answer, kept in the app's preferences. A licence counts as valid only
 * after the server has confirmed it; before any answer it is not valid.
 */
class LicencePrefs private constructor(val valid: Boolean, val message: String) {

    companion object {

        /**
         * Returned by get while no message has been saved.
         */
        internal const val NOT_CHECKED_MESSAGE = "The player licence has not been checked."

        private const val KEY_VALID = "valid"
        private const val KEY_MESSAGE = "message"

        /**
         * For example, the package com.example.app gives the file
         * com.example.app.settings.AVVLicence, so each app keeps its own answer.
         */
        private fun getPrefName(context: Context): String {
            return "${context.packageName}.settings.AVVLicence"
        }

        /**
         * When nothing is stored, this gives valid false with NOT_CHECKED_MESSAGE; a stored empty
         * message comes back empty and not as the default.
         */
        fun get(context: Context): LicencePrefs {
            val sharedPref = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE)
            return LicencePrefs(
                sharedPref.getBoolean(KEY_VALID, false),
                sharedPref.getString(KEY_MESSAGE, null) ?: NOT_CHECKED_MESSAGE
            )
        }

        /**
         * Replaces the earlier answer; commit is used so the answer is stored before the caller
         * goes on.
         */
        internal fun save(context: Context, valid: Boolean, message: String) {
            // Both values go into one edit, so valid and message are always written together.
            context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE).edit(commit = true) {
                putBoolean(KEY_VALID, valid)
                putString(KEY_MESSAGE, message)
            }
        }
    }
}
