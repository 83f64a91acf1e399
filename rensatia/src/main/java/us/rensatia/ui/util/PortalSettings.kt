/*
 * Keeps the name of the chosen OTTSettingsPortal in a private SharedPreferences file named after
 * the package. initPortal is meant to run once settings arrive. It keeps a stored name that still
 * matches a portal, and otherwise picks one from country codes and records that it has
 * initialized. getPortalName reads the choice, and setPortal overwrites it.
 */
package us.rensatia.ui.util

import android.content.Context
import android.content.SharedPreferences

import java.util.Locale

import ott.api.entities.settings.OTTSettings
import ott.api.entities.settings.OTTSettingsPortal

class PortalSettings(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun getPortalName(): String {
        // The "US" default applies when nothing is stored and is not checked against the portal
        // list.
        return this.preferences.getString(SelectedPortalName, "US") ?: ""
    }

    fun setPortal(portal: OTTSettingsPortal) {
        val editor = this.preferences.edit()
        editor.putString(SelectedPortalName, portal.name)
        editor.apply()
    }

    fun initPortal(settings: OTTSettings) {
        val portals = settings.defaults.portals
        // With no portals nothing is stored. The guard also makes the first() fallback below
        // unable to throw.
        if (portals.isEmpty()) return

        val key = getPortalName()
        var portal = portals.firstOrNull { p -> p.name == key }

        // Reselects on the first run, or when the stored name matches no current portal.
        // Candidates are tried in order: the locale country as a name, then as a member of
        // countries, then the network country the same way, then the default flag, then the first
        // portal. Example: locale "DE" with no portal named "DE" picks the first portal listing
        // "DE".
        if (!preferences.getBoolean(InitializedPortal, false) || portal == null) {
            val countryCode = Locale.getDefault().country
            val networkCC = settings.networkCountryCode
            portal = portals.firstOrNull { p -> p.name == countryCode }
                ?: portals.firstOrNull { p -> p.countries.contains(countryCode) }
                        ?: portals.firstOrNull { p -> p.name == networkCC }
                        ?: portals.firstOrNull { p -> p.countries.contains(networkCC) }
                        ?: portals.firstOrNull{ p -> p.default }
                        ?: portals.first()
            setPortal(portal)
            // Once this flag is set, later locale changes no longer move the user while their
            // stored portal still exists.
            preferences.edit().putBoolean(InitializedPortal, true).apply()
        }
    }

    companion object {
        private const val SelectedPortalName = "SelectedPortalName"
        private const val InitializedPortal = "InitializedPortal"
    }
}
