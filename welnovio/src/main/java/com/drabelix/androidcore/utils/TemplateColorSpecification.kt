/*
 * Resolves a named color slot against the palette held by the TemplateColors singleton, reading it
 * on every lookup so later palette changes show up. Each specification pairs a slot name with a
 * getter over ColorPalette; when no getter is passed, buildFieldGetter picks one from the name or
 * throws. Equality, hashing and toString use only the name, so two instances with the same name
 * but different getters compare equal.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import com.drabelix.androidcore.utils.styling.ColorPalette
import com.drabelix.androidcore.utils.styling.TemplateColors

class TemplateColorSpecification(val field: String, private val getter: (ColorPalette) -> Int = buildFieldGetter(field)) : ColorSpecification() {
    /**
     * The color comes from the shared palette at call time, not from the given context.
     */
    override fun getColor(context: Context): Int? = getter(TemplateColors.instance.colorPalette)

    override fun equals(other: Any?): Boolean = other is TemplateColorSpecification && this.field == other.field

    override fun hashCode(): Int = this.field.hashCode()

    override fun toString(): String = "${TemplateColorSpecification::class.java.simpleName}.$field"

    companion object {
        /**
         * Predefined instances pass their getter directly, so buildFieldGetter is not consulted
         * for them.
         */
        @JvmStatic
        val primary: TemplateColorSpecification = TemplateColorSpecification("primary", ColorPalette::primary)
        @JvmStatic
        val secondary: TemplateColorSpecification = TemplateColorSpecification("secondary", ColorPalette::secondary)
        @JvmStatic
        val tertiary: TemplateColorSpecification = TemplateColorSpecification("tertiary", ColorPalette::tertiary)
        @JvmStatic
        val textPrimary: TemplateColorSpecification = TemplateColorSpecification("textPrimary", ColorPalette::textPrimary)
        @JvmStatic
        val textSecondary: TemplateColorSpecification = TemplateColorSpecification("textSecondary", ColorPalette::textSecondary)
        @JvmStatic
        val accent: TemplateColorSpecification = TemplateColorSpecification("accent", ColorPalette::accent)
        @JvmStatic
        val background: TemplateColorSpecification = TemplateColorSpecification("background", ColorPalette::background)

        /**
         * For example, "accent" yields ColorPalette::accent, while any other spelling, such as
         * "Primary", throws IllegalArgumentException during construction.
         */
        fun buildFieldGetter(field: String): (ColorPalette) -> Int {
            return when (field) {
                "primary" -> ColorPalette::primary
                "secondary" -> ColorPalette::secondary
                "tertiary" -> ColorPalette::tertiary
                "textPrimary" -> ColorPalette::textPrimary
                "textSecondary" -> ColorPalette::textSecondary
                "accent" -> ColorPalette::accent
                "background" -> ColorPalette::background
                else -> throw IllegalArgumentException("${TemplateColors::class.java.simpleName} does not have $field")
            }
        }
    }
}
