/*
 * Adapter over Animator.AnimatorListener: end, cancel and repeat do nothing, and onAnimationStart
 * is left abstract, so a subclass supplies that one method and nothing else.
 */
package com.drabelix.smartexoplayer.utils;

import android.animation.Animator;

/**
 * An animator listener for callers that only act when the animation starts.
 */
public abstract class StartAnimatorListener implements Animator.AnimatorListener {

    @Override
    public abstract void onAnimationStart(Animator animation);

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
