/*
 * Holder class, which cannot be instantiated from outside, for the listener that the provider list
 * load reports to.
 */
package com.welnovio.tceverywhere.adobepass.ui.presenter;

import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;

/**
 * The answers of loading the TV providers' list.
 */
public final class ProviderCallbacks {

    private ProviderCallbacks() {
    }

    public interface Listener {
        void onProviderResponse(MvpdProviderResponse mvpdProviderResponse);

        void onError(String error);

        /** Whether the screen still shows, to take the answer. */
        boolean isActive();
    }
}
