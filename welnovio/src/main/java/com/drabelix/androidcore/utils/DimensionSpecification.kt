/*
 * Base for a pixel size resolved against a context; getDimension may give null.
 */
package com.drabelix.androidcore.utils

import android.content.Context

/**
 * A dimension read in a context, in pixels.
 */
abstract class DimensionSpecification {

    abstract fun getDimension(context: Context): Float?
}
