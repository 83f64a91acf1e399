/*
 * Declares typed put and get pairs keyed by string; only the string and set getters can return
 * null.
 */
package us.rensatia.core.storage

interface OTTKeyValueStore {
    fun putInt(key: String, value: Int)
    fun getInt(key: String): Int

    fun putString(key: String, value: String)
    fun getString(key: String): String?

    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String): Boolean

    fun putSet(key: String, set: Set<String>)
    fun getSet(key: String): Set<String>?
}
