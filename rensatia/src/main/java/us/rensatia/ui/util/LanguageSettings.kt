/*
 * Keeps the app's chosen language in private shared preferences and applies it to the default
 * locale and to contexts. initLanguage picks and stores a language once settings arrive.
 * getLanguage and onAttach read that stored code, and each context must be wrapped through
 * onAttach for its resources to use it.
 */
package us.rensatia.ui.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration

import java.util.Locale

import ott.api.entities.settings.OTTSettings
import ott.api.entities.settings.OTTSettingsLanguage

/**
 * The app's language: chosen from the settings' languages and kept in the preferences; onAttach
 * applies it to a context, so resources and translations use it.
 */
class LanguageSettings(context: Context) {

    /**
     * The preference file is named after the package, so any other code opening that name shares
     * these values.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * The stored ISO code, or the device language while nothing has been stored.
     */
    fun getLanguage(): String {
        return this.preferences.getString(SelectedLanguage, null) ?: Locale.getDefault().language
    }

    /**
     * Only the ISO code is stored. apply updates the in-memory preferences at once and writes to
     * disk later, so reads on this object see it immediately.
     */
    fun setLanguage(language: OTTSettingsLanguage) {
        val editor = this.preferences.edit()
        editor.putString(SelectedLanguage, language.isoCode)
        editor.apply()
    }

    /**
     * Keeps the stored language while the settings still offer it; otherwise picks the device
     * language, then the default flag, then the first entry, and makes it the default locale (the
     * country stays).
     * Does nothing when there are no languages.
     */
    fun initLanguage(settings: OTTSettings) {
        val languages = settings.defaults.languages
        if (languages.isEmpty()) return

        val stored = this.preferences.getString(SelectedLanguage, null)
        // A stored code still listed wins: with "de" stored and languages en and de, this returns
        // without touching the locale.
        if (languages.any { l -> l.isoCode == stored }) return

        val deviceLanguage = Locale.getDefault().language
        val language = languages.firstOrNull { l -> l.isoCode == deviceLanguage }
            ?: languages.firstOrNull { l -> l.default }
            ?: languages.first()
        setLanguage(language)
        // Example: device locale en_US and a chosen "de" give a default locale of de_US.
        Locale.setDefault(Locale(language.isoCode, Locale.getDefault().country))
    }

    /**
     * Returns the context with the stored language as its locale; without a stored language the
     * context is returned unchanged.
     */
    fun onAttach(context: Context): Context {
        val language = this.preferences.getString(SelectedLanguage, null) ?: return context
        val locale = Locale(language, Locale.getDefault().country)
        Locale.setDefault(locale)
        // The configuration is copied, so the incoming context's resources stay unchanged and only
        // the returned context carries the locale.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    companion object {
        private const val SelectedLanguage = "SelectedLanguage"
    }
}
