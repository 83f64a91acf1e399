/*
 * Base Cast options provider in which subclasses supply only the receiver application id. Both the
 * media notification and the expanded controller open ExpandedControlsActivity.
 */
package com.drabelix.androidcore.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

public abstract class SmartOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastMediaOptions.Builder mediaOptionsBuilder = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName());

        return new CastOptions.Builder()
                .setReceiverApplicationId(getApplicationId())
                .setCastMediaOptions(mediaOptionsBuilder.build()).build();
    }

    /**
     * Receiver application id placed in CastOptions; ChromecastPresenter.changeReceiverId can
     * replace it at runtime.
     */
    protected abstract String getApplicationId();

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no session providers beyond the default Cast one.
        return null;
    }
}
