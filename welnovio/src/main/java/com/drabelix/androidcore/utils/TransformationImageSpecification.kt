/*
 * Wraps another image specification and runs each drawable it produces through transform before
 * the caller sees it. The immediate path asks the source and transforms the result, and a null
 * from the source is returned as null. The loading path gives the source an inner target that
 * passes every size, lifecycle and request call to the caller's target unchanged and rewrites only
 * the drawable delivered in onResourceReady.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

abstract class TransformationImageSpecification protected constructor(protected val sourceSpecification: ImageSpecification) : ImageSpecification() {

    /**
     * Called for both the immediate drawable and each loaded resource, so subclasses must handle
     * either; placeholder and error drawables are forwarded without it.
     */
    protected abstract fun transform(context: Context, input: Drawable): Drawable

    override fun getImmediateDrawable(context: Context): Drawable? {
        val immediateDrawable = sourceSpecification.getImmediateDrawable(context) ?: return null
        return transform(context, immediateDrawable)
    }

    override fun startLoading(context: Context, target: Target<Drawable>) {
        sourceSpecification.startLoading(context, TransformationTarget(context, target))
    }

    private inner class TransformationTarget(private val context: Context, private val target: Target<Drawable>) : Target<Drawable> {
        override fun getSize(cb: SizeReadyCallback) = target.getSize(cb)

        override fun removeCallback(cb: SizeReadyCallback) = target.removeCallback(cb)

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            target.onResourceReady(transform(context, resource), transition)
        }

        override fun getRequest(): Request? = target.request

        override fun onDestroy() = target.onDestroy()

        override fun onLoadCleared(errorDrawable: Drawable?) = target.onLoadCleared(errorDrawable)

        override fun onLoadFailed(errorDrawable: Drawable?) = target.onLoadFailed(errorDrawable)

        override fun onLoadStarted(placeholderDrawable: Drawable?) = target.onLoadStarted(placeholderDrawable)

        override fun onStart() = target.onStart()

        override fun onStop() = target.onStop()

        override fun setRequest(request: Request?) { target.request = request }
    }
}
