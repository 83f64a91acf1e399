/*
 * Reads the entitlements URL from the loaded theme, records the paid-plan state before the call,
 * and compares it with the state the response yields. A response writes the result into both the
 * dal and AuthManager; a failure writes nothing and reports no change. hasActiveEntitlement is
 * static and package-visible, so it can be checked without a network call.
 */
package com.welnovio.tceverywhere.splash;

import com.welnovio.tceverywhere.auth.AuthManager;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.sinclairapi.data.response.subscription.EntitlementsItem;
import com.drabelix.sinclairapi.data.response.subscription.EntitlementsResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * For a signed-in user: reads the account's entitlements from the backend before the main screen
 * opens, and tells the callback whether the user's paid access changed. A failed read keeps the
 * access as it was.
 */
public class ConfigLoader {

    private final SinclairDal dal;
    private final BaseApplication application;

    public ConfigLoader(SinclairDal dal, BaseApplication application) {
        this.dal = dal;
        this.application = application;
    }

    public void load(Function1<? super Boolean, Unit> callback) {
        String url = application.getThemeModel().getThemeAPIModel().getCleengEntitlements();
        // Taken before the request, so it is the state the answer is compared with, not one the
        // answer already changed.
        boolean before = AuthManager.instance.hasPaidPlan();
        dal.getEntitlements(url, new ApiCallback<EntitlementsResponse>() {
            @Override
            public void onResponse(EntitlementsResponse response) {
                boolean subscribed = hasActiveEntitlement(response);
                dal.setUserSubscribed(subscribed);
                AuthManager.instance.setSubscribed(subscribed);
                // True means access changed either way: paid to unpaid counts as much as unpaid to
                // paid.
                callback.invoke(subscribed != before);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.invoke(false);
            }
        });
    }

    /** An entitlement counts while it is active and its expiry (seconds since 1970) lies ahead. */
    static boolean hasActiveEntitlement(EntitlementsResponse response) {
        // A missing result or data list counts as no entitlement, so load then records the user as
        // not subscribed.
        if (response == null || response.getResult() == null || response.getResult().getData() == null) {
            return false;
        }
        // Milliseconds are divided down to whole seconds. Example: expiresAt 1000 against now 999
        // counts; equal to now does not.
        long now = System.currentTimeMillis() / 1000;
        for (EntitlementsItem item : response.getResult().getData()) {
            // The status must be exactly "active", case included; one such item is enough.
            if ("active".equals(item.getStatus()) && item.getExpiresAt() != null && item.getExpiresAt() > now) {
                return true;
            }
        }
        return false;
    }
}
