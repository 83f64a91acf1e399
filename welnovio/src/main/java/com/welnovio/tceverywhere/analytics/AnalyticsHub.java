package com.welnovio.tceverywhere.analytics;

import com.welnovio.tceverywhere.auth.AuthManager;

/**
 * Keeps the analytics user properties (signed in, paid plan) in step with the account; refresh
 * reads them again after a change.
 */
public final class AnalyticsHub {

    private static final AnalyticsHub INSTANCE = new AnalyticsHub();

    private boolean signedIn;
    private boolean paid;

    private AnalyticsHub() {
    }

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        signedIn = AuthManager.instance.hasFreePlan() || AuthManager.instance.hasPaidPlan();
        paid = AuthManager.instance.hasPaidPlan();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public boolean isPaid() {
        return paid;
    }
}
