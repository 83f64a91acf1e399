/*
 * A colour fixed at construction that ignores the context it is read in; equality and hash use the
 * int alone.
 */
package com.drabelix.androidcore.utils

import android.content.Context

/**
 * A colour given as a value, so it can be read with or without a context.
 */
class FixedColorSpecification(private val color: Int) : ColorSpecification() {

    fun getColor(): Int = color

    override fun getColor(context: Context): Int? = color

    override fun equals(other: Any?): Boolean = other is FixedColorSpecification && color == other.color

    override fun hashCode(): Int = color

    /**
     * Leading zeros are dropped, e.g. 0x00FF0000 prints as "#ff0000" and 0xFF00FF00 as
     * "#ff00ff00".
     */
    override fun toString(): String = "#" + Integer.toHexString(color)
}
