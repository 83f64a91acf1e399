/*
 * Base class for colors resolved against a `Context`: subclasses override `getColor`,
 * `getColorList` wraps that color in a single-state list, and null passes through both.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.content.res.ColorStateList

abstract class ColorSpecification {

    open fun getColor(context: Context): Int? = null

    open fun getColorList(context: Context): ColorStateList? {
        return getColor(context)?.let { ColorStateList.valueOf(it) }
    }

}

fun ColorSpecification?.toImageSpecification(): ColorImageSpecification? {
    return this?.let { ColorImageSpecification(it) }
}
