/*
 * Exposes AuthManager's shared login LiveData, so every instance observes the same value.
 */
package com.welnovio.tceverywhere.auth;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * A screen's view of whether the user is signed in.
 */
public class UserViewModel extends ViewModel {

    public LiveData<Boolean> getLoginState() {
        return AuthManager.instance.getLoginState();
    }
}
