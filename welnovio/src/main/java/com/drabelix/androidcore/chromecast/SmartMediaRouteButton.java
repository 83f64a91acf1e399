/*
 * Cast route button that refuses to open its dialog once the hosting FragmentActivity has saved
 * its state, returning false instead; otherwise it behaves like MediaRouteButton.
 */
package com.drabelix.androidcore.chromecast;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;

public class SmartMediaRouteButton extends MediaRouteButton {

    public SmartMediaRouteButton(Context context) {
        super(context);
    }

    public SmartMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unwraps the context chain to the hosting Activity, or returns null if there is none.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private FragmentManager getFragmentManager() {
        Activity activity = getActivity();
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager();
        }
        return null;
    }

    @Override
    public boolean showDialog() {
        FragmentManager fm = getFragmentManager();
        // Showing a dialog fragment after state is saved would fail, so this reports that nothing
        // was shown. When no FragmentActivity is found, fm is null, the check is skipped and the
        // base behaviour applies.
        if (fm != null && fm.isStateSaved()) {
            return false;
        }
        return super.showDialog();
    }
}
