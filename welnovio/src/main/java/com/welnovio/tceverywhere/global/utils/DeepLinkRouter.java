/*
 * A plain holder with setters and getters. getAccessLevel and getTier return the same field.
 */
package com.welnovio.tceverywhere.global.utils;

/**
 * Holds the deep link the app was opened with (the splash hands it to the main screen too), and
 * the user's access tier ("Free" or the paid tier's name) that content links are opened for.
 */
public class DeepLinkRouter {

    private String deepLink;
    private String tier;

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getAccessLevel() {
        return tier;
    }

    /** A paid tier, which plays the teasers labelled plus. */
    public boolean hasPlusAccess() {
        // A null tier (before one is set) gives no plus access; any other tier except exactly
        // "Free" counts as paid, and the comparison is case-sensitive.
        return tier != null && !"Free".equals(tier);
    }
}
