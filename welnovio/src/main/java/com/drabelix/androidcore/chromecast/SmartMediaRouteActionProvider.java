/*
 * Action provider that makes menu cast buttons SmartMediaRouteButton instances, which decline
 * dialogs after state is saved.
 */
package com.drabelix.androidcore.chromecast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

public class SmartMediaRouteActionProvider extends MediaRouteActionProvider {
    public SmartMediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        return new SmartMediaRouteButton(getContext());
    }
}
