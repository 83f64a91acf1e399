/*
 * Hands out the two session-state strings. SessionManager starts at the default one and compares
 * against the gold one in isGold.
 */
package com.welnovio.tceverywhere.auth;

/**
 * The session states that follow the user's access tier.
 */
public final class AuthConstants {

    private static final String GOLD = "gold";
    private static final String DEFAULT = "default";

    private AuthConstants() {
    }

    public static String goldState() {
        return GOLD;
    }

    public static String defaultState() {
        return DEFAULT;
    }
}
