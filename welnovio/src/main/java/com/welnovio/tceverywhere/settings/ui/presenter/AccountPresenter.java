/*
 * Holds the account section's state for its observers: every setter that changes shown values
 * calls notifyChange, except setLoggedIn, so a provider change appears only at the next notifying
 * call or refresh. Two sign-ins are tracked apart: loggedIn for the TV provider and a non-empty
 * userName for the account; isLoggedIn is true when either holds. The attached view is kept only
 * to be handed back through getView.
 */
package com.welnovio.tceverywhere.settings.ui.presenter;

import com.welnovio.tceverywhere.settings.ui.view.SettingsClickListener;
import com.drabelix.androidcore.utils.BasisObservable;

/**
 * The settings screen's account section: whether the user is signed in to the account and with a
 * TV provider, the user's and provider's names, and the clicks' listener.
 */
public class AccountPresenter extends BasisObservable {

    private SettingsClickListener view;
    private boolean loggedIn;
    /**
     * Three states: null and FALSE both read as not pending through isLoginPending.
     */
    private Boolean loginPending;
    private String userName;
    private String email;
    private String password;
    private String providerName;
    private boolean settingsShown;

    public void attachView(SettingsClickListener view) {
        this.view = view;
    }

    public SettingsClickListener getView() {
        return view;
    }

    /** Signed in with the account or a TV provider: the account button then signs out. */
    public boolean isLoggedIn() {
        // Example: provider signed out but userName "a@b" still gives true.
        return loggedIn || isAccountSignedIn();
    }

    public boolean isProviderSignedIn() {
        return loggedIn;
    }

    /** Signed in with a TV provider. */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** Null: no sign-in in progress. */
    public void setLoginPending(Boolean loginPending) {
        this.loginPending = loginPending;
        notifyChange();
    }

    public boolean isLoginPending() {
        return Boolean.TRUE.equals(loginPending);
    }

    /**
     * One notify covers all three values.
     */
    public void setCredentials(String userName, String email, String password) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        notifyChange();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyChange();
    }

    public boolean isAccountSignedIn() {
        // An empty name counts as signed out, the same as null.
        return userName != null && !userName.isEmpty();
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
        notifyChange();
    }

    public boolean isSettingsShown() {
        return settingsShown;
    }

    public void setSettingsShown(boolean settingsShown) {
        this.settingsShown = settingsShown;
        notifyChange();
    }

    /**
     * Notifies observers without changing state, for instance after setLoggedIn, which doesn't
     * notify.
     */
    public void refresh() {
        notifyChange();
    }
}
