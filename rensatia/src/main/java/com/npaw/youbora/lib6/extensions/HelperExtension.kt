package com.npaw.youbora.lib6.extensions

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
