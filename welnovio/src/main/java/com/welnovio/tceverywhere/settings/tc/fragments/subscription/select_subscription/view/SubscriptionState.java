/*
 * Two states only; SubscriptionButton maps SELECTED to the view's selected flag.
 */
package com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view;

/**
 * Whether a subscription offer's button is the chosen one.
 */
public enum SubscriptionState {
    SELECTED,
    UNSELECTED
}
