/*
 * Holds one state string, starting at the default. isGold calls equals on the constant, so a null
 * state yields false instead of throwing.
 */
package com.welnovio.tceverywhere.auth;

/**
 * The current session state (AuthConstants), set when the user's access tier changes.
 */
public class SessionManager {

    private String state = AuthConstants.defaultState();

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isGold() {
        return AuthConstants.goldState().equals(state);
    }
}
