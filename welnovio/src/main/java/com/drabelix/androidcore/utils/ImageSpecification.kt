/*
 * Base for image sources. The default startLoading finishes synchronously on the calling thread: a
 * subclass that only overrides getImmediateDrawable needs no Glide request.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.Target

/**
 * Describes an image: a drawable that can be had at once, or one delivered later to a Glide
 * target. Specifications with an immediate drawable deliver it to the target straight away.
 */
abstract class ImageSpecification {

    /**
     * Default has no drawable; subclasses override to supply one.
     */
    open fun getImmediateDrawable(context: Context): Drawable? = null

    /**
     * Hands the immediate drawable to the target, or reports a failed load when there is none.
     */
    open fun startLoading(context: Context, target: Target<Drawable>) {
        val drawable = getImmediateDrawable(context)
        if (drawable != null) {
            // A null transition means the drawable is delivered without an animation.
            target.onResourceReady(drawable, null)
        } else {
            // The error drawable is null, so a DelegateTarget passes null to its setter and the
            // view is emptied.
            target.onLoadFailed(null)
        }
    }
}
