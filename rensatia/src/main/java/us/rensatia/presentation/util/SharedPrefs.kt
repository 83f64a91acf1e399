/*
 * Stores key-value pairs in one private preferences file named after the package. Every put opens
 * its own editor and uses apply, so the value is readable at once while the disk write happens
 * later. Reads of absent keys give 0, false or null.
 */
package us.rensatia.presentation.util

import android.content.Context
import android.content.SharedPreferences

import us.rensatia.core.storage.OTTKeyValueStore

/**
 * The OTTKeyValueStore over the app's SharedPreferences. The preferences are opened on first use,
 * because TCHApp builds this store before its base context is attached.
 */
class SharedPrefs(private val context: Context) : OTTKeyValueStore {

    /**
     * The lazy delegate is synchronized by default, so concurrent first uses open the preferences
     * only once.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

    override fun putSet(key: String, set: Set<String>) {
        preferences.edit().putStringSet(key, set).apply()
    }

    override fun getSet(key: String): Set<String>? {
        return preferences.getStringSet(key, null)
    }
}
