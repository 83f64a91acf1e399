/*
 * Keeps each flag in a plain field and mirrors every change into a LiveData. Getters therefore
 * read the field immediately, while observers are told through the LiveData. The two setters are
 * the only writers.
 */
package com.welnovio.tceverywhere.auth;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The user's access: signed in with an account (the free plan) and holding a paid subscription,
 * as the account screens last learnt them from the backend. Both start false and are observable.
 */
public final class AuthManager {

    public static final AuthManager instance = new AuthManager();

    /**
     * These start with no value, so observers receive nothing until the first set call, even
     * though the boolean fields already read false.
     */
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subscriptionState = new MutableLiveData<>();
    private boolean loggedIn;
    private boolean subscribed;

    private AuthManager() {
    }

    /**
     * hasFreePlan and isLoggedIn both return the same login flag.
     */
    public boolean hasFreePlan() {
        return loggedIn;
    }

    public boolean hasPaidPlan() {
        return subscribed;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        publish(loginState, loggedIn);
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        publish(subscriptionState, subscribed);
    }

    public LiveData<Boolean> getLoginState() {
        return loginState;
    }

    public LiveData<Boolean> getSubscriptionState() {
        return subscriptionState;
    }

    private static void publish(MutableLiveData<Boolean> data, boolean value) {
        // On the main thread the value is delivered at once. From another thread, postValue hands
        // it to the main thread, where several quick posts may deliver only the last.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
