/*
 * A number fixed at construction that ignores the context it is read in.
 */
package com.drabelix.androidcore.utils

import android.content.Context

/**
 * A number given as a value.
 */
class FixedNumberSpecification(val value: Number) : NumberSpecification() {

    override fun getNumber(context: Context): Number? = value

    /**
     * Uses the boxed Number's equals, so 1 (Int) and 1L (Long) are unequal, as are 1 and 1.0.
     */
    override fun equals(other: Any?): Boolean = other is FixedNumberSpecification && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toString()
}
