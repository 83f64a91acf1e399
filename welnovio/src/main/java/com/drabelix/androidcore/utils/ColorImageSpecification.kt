/*
 * An image specification that draws a flat color, creating a `ColorDrawable` from the wrapped
 * `ColorSpecification`, or returning null when that specification yields no color.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

class ColorImageSpecification(
    val specification: ColorSpecification
) : ImageSpecification() {

    constructor(color: Int) : this(FixedColorSpecification(color))

    override fun getImmediateDrawable(context: Context): Drawable? {
        return specification.getColor(context)?.let { ColorDrawable(it) }
    }

    /**
     * Only a `FixedColorSpecification` gives a real value; any other specification reads as 0.
     */
    val color: Int
        get() = (specification as? FixedColorSpecification)?.getColor() ?: 0

    override fun equals(other: Any?): Boolean {
        return other is ColorImageSpecification && specification == other.specification && super.equals(
            other
        )
    }

    /**
     * The hash depends only on the specification, which `equals` also compares, so equal objects
     * hash alike.
     */
    override fun hashCode(): Int {
        return specification.hashCode()
    }

    override fun toString(): String {
        return "ColorImageSpecification(${specification})"
    }
}
