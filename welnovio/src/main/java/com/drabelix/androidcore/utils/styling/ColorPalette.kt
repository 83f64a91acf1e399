/*
 * Holds seven color ints for a UI theme, filled by one of three constructors: from ints as given,
 * from color strings parsed with Color.parseColor, or from fixed defaults. Every field is
 * read-only after construction, and the class is Serializable.
 */
package com.drabelix.androidcore.utils.styling

import android.graphics.Color

import java.io.Serializable

class ColorPalette : Serializable {
    val primary: Int
    val secondary: Int
    val tertiary: Int
    val textPrimary: Int
    val textSecondary: Int
    val accent: Int
    val background: Int

    constructor(primary: Int, secondary: Int, tertiary: Int, textPrimary: Int, textSecondary: Int, accent: Int, background: Int) {
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.textPrimary = textPrimary
        this.textSecondary = textSecondary
        this.accent = accent
        this.background = background
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it can't parse, so one bad
     * argument stops construction.
     */
    constructor(primary: String, secondary: String, tertiary: String, textPrimary: String, textSecondary: String, accent: String, background: String) {
        this.primary = Color.parseColor(primary)
        this.secondary = Color.parseColor(secondary)
        this.tertiary = Color.parseColor(tertiary)
        this.textPrimary = Color.parseColor(textPrimary)
        this.textSecondary = Color.parseColor(textSecondary)
        this.accent = Color.parseColor(accent)
        this.background = Color.parseColor(background)
    }

    /**
     * TemplateColors starts from this default palette; both text colors are white.
     */
    constructor() {
        primary = Color.parseColor("#353535")
        secondary = Color.parseColor("#4C4C4C")
        tertiary = Color.parseColor("#656565")
        textPrimary = Color.WHITE
        textSecondary = Color.WHITE
        accent = Color.parseColor("#CC568A")
        background = Color.parseColor("#242424")
    }
}
