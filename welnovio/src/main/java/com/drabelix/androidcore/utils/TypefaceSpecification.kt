package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Typeface

/**
 * getTypeface(context) may yield null, but the context-free getTypeface() never does.
 */
abstract class TypefaceSpecification {
    abstract fun getTypeface(context: Context): Typeface?
    abstract fun getTypeface(): Typeface
}
