/*
 * Formats a color as uppercase `#RRGGBB`, dropping alpha: `0x80FF8000` gives `#FF8000`.
 */
package com.drabelix.androidcore.utils

object ColorHelper {
    @JvmStatic
    fun colorToString(color: Int): String {
        return String.format("#%06X", 0xFFFFFF and color)
    }
}
