/*
 * Runs a countdown on the button's background. An ObjectAnimator moves the drawable level from 0
 * to 10000 over AppConfigHelper.liveTimeoutDuration seconds. On each frame it reports the
 * remaining milliseconds to the listener given to setTimerListener. Starting a new countdown
 * cancels any running one, and detaching from the window cancels it as well, so each button runs
 * at most one animator at a time. For a LayerDrawable background, the level is applied to its
 * progress layer.
 */
package com.welnovio.tceverywhere.widgets.autocity

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.Property
import androidx.appcompat.widget.AppCompatButton
import com.welnovio.tceverywhere.global.utils.AppConfigHelper
import java.util.concurrent.TimeUnit

class TimerButton(context: Context, attributeSet: AttributeSet?) :
    AppCompatButton(context, attributeSet) {

    /**
     * While this is null, the frame updates still run but no time is reported.
     */
    private var timerListener: ((Long) -> Unit)? = null

    private var animator: ObjectAnimator? = null

    fun startCountdown() {
        animator?.apply {
            cancel()
        }
        animator = null

        // For example, a 30-second timeout gives 30000 ms. After 10000 ms of play, the listener
        // receives 20000.
        val duration = TimeUnit.SECONDS.toMillis(AppConfigHelper.liveTimeoutDuration)

        animator = ObjectAnimator.ofInt(background, LEVEL, 0, 10000).also {
            it.addUpdateListener { animation ->
                // The reported remaining time never goes below zero.
                val currentTime = duration - animation.currentPlayTime
                timerListener?.invoke(if (currentTime < 0) 0 else currentTime)
            }
            it.setDuration(duration)
            it.start()
        }
    }

    fun cancelCountdown() {
        animator?.apply {
            cancel()
        }
        animator = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountdown()
    }

    fun setTimerListener(listener: (Long) -> Unit) {
        timerListener = listener
    }

    companion object {
        val LEVEL: Property<Drawable, Int> =
            object : Property<Drawable, Int>(Int::class.java, "level") {
                override fun get(target: Drawable): Int = target.level

                // Falls back to the target itself when it is not a LayerDrawable or has no layer
                // with the id android.R.id.progress.
                override fun set(target: Drawable, level: Int) {
                    var drawable = target
                    if (target is LayerDrawable) {
                        val progressDrawable = target.findDrawableByLayerId(android.R.id.progress)
                        if (progressDrawable != null) {
                            drawable = progressDrawable
                        }
                    }
                    drawable.level = level
                }
            }
    }
}
