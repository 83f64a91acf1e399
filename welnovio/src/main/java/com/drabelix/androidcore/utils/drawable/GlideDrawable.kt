package com.drabelix.androidcore.utils.drawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.drabelix.androidcore.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GlideDrawable(imageUrl: String, private val listener: () -> Unit) : Drawable(), KoinComponent {

    /**
     * Koin resolves this lazily, on first access, and that first access happens in the init block
     * below.
     */
    private val context: Context by inject()

    /**
     * Null until onResourceReady and again after onLoadCleared; no override draws or sizes
     * anything from it while it is null.
     */
    private var drawable: Drawable? = null

    init {

        // The load starts during construction, so the listener can run at any time after the
        // constructor returns.
        Glide.with(context)
            .load(imageUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.vector_placeholder))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // The inner drawable stays null after a failure, so draw renders nothing even
                    // though the listener is notified.
                    listener()
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    drawable = resource
                    if (drawable != null) {
                        listener()
                    }
                }

                override fun onLoadCleared(errorDrawable: Drawable?) {
                    // Glide calls this when the request is cleared, so the reference is dropped
                    // and a released resource is never drawn.
                    drawable = null
                }
            })
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // The inner drawable gets its own Rect copy here, while the Rect overload below passes on
        // the caller's instance.
        drawable?.bounds = Rect(left, top, right, bottom)
    }

    override fun setBounds(bounds: Rect) {
        super.setBounds(bounds)
        drawable?.bounds = bounds
    }

    /**
     * With no image loaded, the base Drawable returns -1, which means it has no intrinsic size.
     */
    override fun getIntrinsicHeight(): Int {
        return if (drawable != null) {
            drawable!!.intrinsicHeight
        } else {
            super.getIntrinsicHeight()
        }
    }

    override fun getIntrinsicWidth(): Int {
        return if (drawable != null) {
            drawable!!.intrinsicWidth
        } else {
            super.getIntrinsicWidth()
        }
    }

    override fun draw(canvas: Canvas) {
        // The inner bounds are reset to start at the origin on every draw, so an image that
        // arrives after setBounds is still sized; for example, outer bounds (10,20,110,70) become
        // inner bounds (0,0,100,50).
        drawable?.setBounds(0, 0, bounds.width(), bounds.height())
        drawable?.draw(canvas)
    }

    /**
     * Alpha and the colour filter reach only the inner drawable that exists at the time of the
     * call; values set before the load completes are not kept.
     */
    override fun setAlpha(alpha: Int) {
        drawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
