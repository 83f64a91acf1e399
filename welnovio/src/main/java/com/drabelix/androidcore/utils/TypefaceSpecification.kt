package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Typeface

/**
 * getTypeface may yield null, but the typeface property never does.
 */
abstract class TypefaceSpecification {
    abstract fun getTypeface(context: Context): Typeface?
    abstract val typeface: Typeface
}
