/*
 * Functional interface for a per-drawable change: DelegateTarget calls adjust with its view's
 * context on every non-null drawable of a load, then hands on the drawable it returns.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * A change applied to each drawable an image specification delivers, before the view gets it.
 */
fun interface AdjustmentOptions {

    fun adjust(context: Context, drawable: Drawable): Drawable
}
