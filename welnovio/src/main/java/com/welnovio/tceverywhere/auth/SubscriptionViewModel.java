/*
 * Exposes AuthManager's shared subscription LiveData, so every instance returns the same object
 * and value.
 */
package com.welnovio.tceverywhere.auth;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * A screen's view of whether the user holds a paid subscription.
 */
public class SubscriptionViewModel extends ViewModel {

    public LiveData<Boolean> getSubscriptionState() {
        return AuthManager.instance.getSubscriptionState();
    }
}
