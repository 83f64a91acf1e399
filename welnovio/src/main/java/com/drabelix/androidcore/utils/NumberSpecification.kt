/*
 * getFloat and getInteger pass null through; getInteger truncates toward zero, so 2.9 gives 2 and
 * -2.9 gives -2.
 */
package com.drabelix.androidcore.utils

import android.content.Context

/**
 * A number read in a context; the float and integer forms are derived from getNumber unless a
 * subclass reads them directly.
 */
abstract class NumberSpecification {

    abstract fun getNumber(context: Context): Number?

    open fun getFloat(context: Context): Float? = getNumber(context)?.toFloat()

    open fun getInteger(context: Context): Int? = getNumber(context)?.toInt()
}
