package com.npaw.youbora.lib6.extensions

import android.os.Bundle

class HelperExtension {
    companion object {
        /**
         * A null map gives null, not an empty string.
         */
        fun <K, V> printMap(map:Map<K, V>?): String? {
            return map?.printMap()
        }
    }
}

/**
 * Joins entries as "key: value" with ", ". For example {a=1, b=2} gives "a: 1, b: 2", and an empty
 * map gives "".
 */
fun <K, V> Map<K, V>.printMap(): String {
    return entries.map { "${it.key}: ${it.value}" }.joinToString(", ")
}

/**
 * The bundle's entries as a map, in the bundle's key order.
 */
fun Bundle.toMap(): Map<String, Any?> {
    return keySet().associateWith { @Suppress("DEPRECATION") get(it) }
}
