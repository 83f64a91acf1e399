/*
 * Base for dimensions given as a number plus a TypedValue unit. Subclasses supply the number, and
 * getDimension multiplies it by the pixel size of one unit.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.util.TypedValue

abstract class ScaledDimensionSpecification(val unit: Int) : DimensionSpecification() {
    protected abstract fun getDimensionValue(context: Context): Float

    /**
     * Readable unit suffix. Units not listed fall back to their numeric constant.
     */
    protected val namedUnit: String = when(unit) {
        TypedValue.COMPLEX_UNIT_PX -> "px"
        TypedValue.COMPLEX_UNIT_DIP -> "dp"
        TypedValue.COMPLEX_UNIT_SP -> "sp"
        TypedValue.COMPLEX_UNIT_PT -> "pt"
        TypedValue.COMPLEX_UNIT_IN -> "in"
        TypedValue.COMPLEX_UNIT_MM -> "mm"
        else -> unit.toString()
    }

    /**
     * Returns the pixels in one unit. For example, dp at a density of 2.0 gives 2, so 16dp becomes
     * 32px.
     */
    private fun getUnitMultiplier(context: Context): Float {
        return when (unit) {
            TypedValue.COMPLEX_UNIT_PX -> 1f
            TypedValue.COMPLEX_UNIT_DIP -> context.resources.displayMetrics.density
            TypedValue.COMPLEX_UNIT_SP -> context.resources.displayMetrics.scaledDensity
            else -> TypedValue.applyDimension(unit, 1f, context.resources.displayMetrics)
        }
    }

    override fun getDimension(context: Context): Float? {
        return applyUnit(getDimensionValue(context), getUnitMultiplier(context))
    }

    private fun applyUnit(value: Float, multiplier: Float): Float {
        // Zero and negative values are returned unscaled, so -1 stays -1 whatever the unit.
        return when(value <= 0f) {
            true -> value
            false -> value * multiplier
        }
    }
}
