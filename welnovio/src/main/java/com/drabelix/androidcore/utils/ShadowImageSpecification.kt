/*
 * Produces a linear gradient drawable that fades a shadow color to transparent, with the direction
 * chosen by the inverted flag. The color comes from a ColorSpecification, and the Int constructor
 * wraps a plain color in a FixedColorSpecification.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class ShadowImageSpecification : ImageSpecification {
    val shadowColorSpecification: ColorSpecification
    private val inverted: Boolean

    constructor(shadowColorSpecification: ColorSpecification, inverted: Boolean) {
        this.shadowColorSpecification = shadowColorSpecification
        this.inverted = inverted
    }

    constructor(shadowColor: Int, inverted: Boolean) : this(FixedColorSpecification(shadowColor), inverted)

    override fun hashCode(): Int {
        return super.hashCode() + shadowColorSpecification.hashCode() + inverted.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is ShadowImageSpecification &&
                shadowColorSpecification == other.shadowColorSpecification &&
                inverted == other.inverted
    }

    override fun toString(): String {
        return "ShadowImageSpecification($shadowColorSpecification, $inverted)"
    }

    override fun getImmediateDrawable(context: Context): Drawable? {
        // A color that resolves to null falls back to opaque black.
        val shadowColor = shadowColorSpecification.getColor(context) ?: Color.BLACK
        // Only the alpha byte is cleared and the RGB is kept, so for example 0xFF336699 fades to
        // 0x00336699 rather than to transparent black.
        val shadowClear = 0x00FFFFFF and shadowColor

        // Colors run from the start to the end of the orientation. When not inverted, the solid
        // color sits at the bottom; when inverted, it sits at the top.
        val orientation = when(inverted) {
            true -> GradientDrawable.Orientation.TOP_BOTTOM
            false -> GradientDrawable.Orientation.BOTTOM_TOP
        }
        val colors = intArrayOf(shadowColor, shadowClear)

        return GradientDrawable(orientation, colors)
    }
}
