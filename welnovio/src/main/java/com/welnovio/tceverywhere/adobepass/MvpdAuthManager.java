/*
 * Enum singleton that answers provider questions from the global MVPD_STATE in AppConfigHelper,
 * and holds no state of its own.
 */
package com.welnovio.tceverywhere.adobepass;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.welnovio.tceverywhere.global.utils.AppConfigHelper;

/**
 * The TV provider the viewer signed in with, as the toolbar shows it: its logo, once a provider is
 * known, and the provider's site.
 */
public enum MvpdAuthManager {
    INSTANCE;

    /** A provider is signed in with. */
    public boolean isEnabled() {
        return AppConfigHelper.MVPD_STATE.providerId != null;
    }

    public boolean isProviderSupported(Mvpd provider) {
        // False for a null provider or id; otherwise true only when the id equals the stored
        // providerId exactly, case included.
        return provider != null && provider.getId() != null && provider.getId().equals(AppConfigHelper.MVPD_STATE.providerId);
    }

    /** The provider's site, when the provider list named one. */
    public String getProviderUrl(String providerId) {
        return null;
    }
}
