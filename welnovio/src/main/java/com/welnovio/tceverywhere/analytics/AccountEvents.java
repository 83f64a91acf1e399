/*
 * Builds the parameterless event named logout, returning a fresh AnalyticsEvent on every call.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The events of the account.
 */
public final class AccountEvents {

    private AccountEvents() {
    }

    public static AnalyticsEvent logout() {
        return new AnalyticsEvent("logout");
    }
}
