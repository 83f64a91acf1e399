package ag.obraria.avvplayer.player.controls

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.view.ViewGroup

/**
 * Manages the visibility of player controls by creating and operating animators/object animators on them
 *
 * @param toggleView view that user will click on to toggle controls on/off
 * @param controlsContainerView view that actually is just the controls
 * @param animationDuration duration of animation to fade in/fade out
 * @param showTimeDuration length of time to show the controls before hiding them again
 */
class AVVPlayerControlVisibilityV2(
    toggleView: ViewGroup,
    private val controlsContainerView: ViewGroup,
    private val animationDuration: Long = 500,
    private val showTimeDuration: Long = 3000
) {
    /**
     * The no-argument Handler binds to the creating thread's Looper, so this must be built on a
     * thread with one, normally the main thread.
     */
    private val handler = Handler()

    private var animator: AnimatorSet? = null

    /**
     * Callback to be invoked with visibility changes.
     */
    var visibilityChangeListener: ControlVisibilityListener? = null
        set(listener) {
            field = listener

            // Gives a new listener the current state immediately instead of waiting for the next
            // change.
            listener?.onVisibilityChanged(areControlsVisible)
        }

    /**
     * Animation listener to handle fade in/out start/end.
     */
    abstract class VisibilityAnimationListener : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }

    }

    private fun setControlViewGone() {
        controlsContainerView.visibility = View.GONE
    }

    private fun setChildViewsVisible() {
        // Skips requestLayout when already visible, which is the case during a fade-out.
        if (controlsContainerView.visibility != View.VISIBLE) {
            controlsContainerView.visibility = View.VISIBLE
            controlsContainerView.requestLayout()
        }
    }

    /**
     * Starts counter to hide controls after specified interval
     */
    fun hideAfterDelay() {
        // A zero or negative delay disables auto-hide entirely. Posted hides are not deduplicated,
        // but every fade clears the queue first.
        if (showTimeDuration > 0) {
            handler.postDelayed({ hide() }, showTimeDuration)
        }
    }

    /**
     * Shows/hides panel based on current state
     */
    fun toggle() {
        if (areControlsVisible) {
            animateFadeOut()
        } else {
            animateFadeIn(false)
        }
    }

    /**
     * Visible means anything other than GONE or INVISIBLE, including mid-fade-out, since GONE is
     * set only when a fade-out ends.
     */
    private val areControlsVisible: Boolean
        /**
         * Determines whether the controls container is currently visible.
         *
         * @return `true` if the controls container is visible, `false` otherwise.
         */
        get() = controlsContainerView.visibility == View.VISIBLE

    /**
     * Fade out the controller view.
     */
    internal fun hide() {
        if (areControlsVisible) {
            animateFadeOut()
        }
    }

    /**
     * Fade in the controller view.
     *
     * @param lockVisible if `true`, the controls stay visible instead of hiding after the delay.
     */
    fun show(lockVisible: Boolean) {
        if (!areControlsVisible) {
            animateFadeIn(lockVisible)
        } else {
            if (lockVisible) {
                // Already visible: dropping queued hides is enough to lock it; no fade is started.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Starts fade in animation for controller.
     *
     * @param lockVisible if `true`, no hide is scheduled after the fade ends.
     */
    private fun animateFadeIn(lockVisible: Boolean) {
        animator = AnimatorSet().apply {
            duration = animationDuration

            addListener(object : VisibilityAnimationListener() {
                override fun onAnimationStart(animation: Animator) {
                    // The listener is told on start, not end, so the binding updates before the
                    // fade finishes.
                    visibilityChangeListener?.onVisibilityChanged(true)
                    setChildViewsVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only an unlocked fade-in schedules the next hide; a locked one stays until
                    // hide, toggle or hideAfterDelay.
                    if (!lockVisible) {
                        hideAfterDelay()
                    }
                }
            })

            // Clears any pending hide so a scheduled fade-out cannot cut into this fade-in. A
            // running previous animator is cancelled first.
            this@AVVPlayerControlVisibilityV2.animator?.cancel()
            handler.removeCallbacksAndMessages(null)
            playTogether(createFadeInAnimator(controlsContainerView))
            start()
        }
    }

    /**
     * Starts fade out animation for controller.
     */
    private fun animateFadeOut() {
        animator = AnimatorSet().apply {
            duration = animationDuration

            addListener(object : VisibilityAnimationListener() {
                override fun onAnimationStart(animation: Animator) {
                    visibilityChangeListener?.onVisibilityChanged(false)
                    // Keeps the container VISIBLE during the fade so the alpha change can be seen;
                    // GONE follows at the end.
                    setChildViewsVisible()
                }

                override fun onAnimationEnd(animation: Animator) {
                    setControlViewGone()
                }
            })

            this@AVVPlayerControlVisibilityV2.animator?.cancel()
            handler.removeCallbacksAndMessages(null)
            playTogether(createFadeOutAnimator(controlsContainerView))
            start()
        }
    }

    /**
     * Create animator used to fade a given view in.
     *
     * @param view
     * @return Animator
     */
    private fun createFadeInAnimator(view: View): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
    }

    /**
     * Create animator used to fade a given view out.
     *
     * @param view
     * @return Animator
     */
    private fun createFadeOutAnimator(view: View): Animator {
        // Starts from the current alpha so fading out mid-fade-in does not jump to full opacity.
        return ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f)
    }

    /**
     * Fades out the controller overlay if it is visible.
     *
     */
    fun hideControlImmediately() {
        if (areControlsVisible) {
            animateFadeOut()
        }
    }

    /**
     * Listener to be notified of changes to controller view visibility.
     *
     */
    fun interface ControlVisibilityListener {
        /**
         * Called when the visibility of the controller view changes.
         *
         * @param visible `true` if the view is now visible, `false` otherwise.
         */
        fun onVisibilityChanged(visible: Boolean)
    }

    init {
        // Replaces any click listener already set on toggleView.
        toggleView.setOnClickListener(View.OnClickListener { toggle() })

        // Controls start visible, so the first hide is scheduled at construction.
        hideAfterDelay()
    }
}
