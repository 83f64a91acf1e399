/*
 * Lets the fragment manager create GuideFragment through its constructor that takes the listener,
 * which the default factory's no-argument instantiation cannot supply. Any other class name falls
 * through to the default.
 */
package com.welnovio.tceverywhere.video.ui.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.guide.ui.view.GuideListener;

/**
 * Makes the player's guide again, with its listener, when the fragment manager restores it.
 */
public class GuideFragmentFactory extends FragmentFactory {

    private final GuideListener listener;

    public GuideFragmentFactory(GuideListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
        // The class name is compared by its full name, the form the fragment manager passes in.
        if (GuideFragment.class.getName().equals(className)) {
            return new GuideFragment(listener);
        }
        return super.instantiate(classLoader, className);
    }
}
