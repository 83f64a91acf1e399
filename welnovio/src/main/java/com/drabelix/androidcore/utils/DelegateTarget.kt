/*
 * Glide view target that sends every drawable of a load into one setter lambda, so the caller
 * chooses which view property it fills. The loading, ready, failed and cleared callbacks all go
 * through deliver, which applies the optional AdjustmentOptions to non-null drawables and then
 * calls the setter, passing null on as well.
 */
package com.drabelix.androidcore.utils

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that hands each drawable of a load (placeholder, result, error, cleared) to the
 * setter, after the adjustment options when given. Its request is kept in the view's tag tagId, so
 * each tag id is one request slot per view.
 */
class DelegateTarget<TView : View>(
    view: TView,
    tagId: Int,
    private val adjustmentOptions: AdjustmentOptions?,
    private val setter: ((TView, Drawable?) -> Unit)
) : CustomViewTarget<TView, Drawable>(view) {

    init {
        useTagId(tagId)
    }

    private fun deliver(drawable: Drawable?) {
        val adjusted = if (drawable != null && adjustmentOptions != null) {
            adjustmentOptions.adjust(view.context, drawable)
        } else {
            drawable
        }
        setter.invoke(view, adjusted)
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        deliver(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        deliver(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        deliver(errorDrawable)
    }

    /**
     * Setting the placeholder (possibly null) on clear means the view stops holding the cleared
     * resource, which Glide may reuse or recycle after this call.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        deliver(placeholder)
    }
}
