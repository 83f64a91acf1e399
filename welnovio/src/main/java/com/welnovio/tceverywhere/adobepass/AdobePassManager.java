/*
 * Wraps the AccessEnabler session. Callers start requests through its methods, and the
 * AccessEnabler answers asynchronously through the delegate methods at the bottom, which update
 * the initialized, authenticated and currentMvpd state and forward each answer to the single
 * Listener. initialize must run first, because every other request does nothing while
 * accessEnabler is null. A successful requestor set leads straight to an authentication check, and
 * a successful check first asks for the selected provider; only then does the listener hear the
 * result. Answers that arrive while no listener is set still change state but are otherwise
 * dropped.
 */
package com.welnovio.tceverywhere.adobepass;

import android.content.Context;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.welnovio.tceverywhere.global.BaseApplication;

import java.util.ArrayList;

/**
 * TV-provider sign-in and authorization through Adobe Pass's AccessEnabler, for the requestor the
 * theme names. It is the AccessEnabler's delegate and passes each answer on to the one listener
 * set (the screen in front).
 */
public class AdobePassManager implements IAccessEnablerDelegate {

    /** The answers of Adobe Pass that a screen may want; each does nothing unless overridden, or passes its answer on as it says. */
    public interface Listener {
        default void onSetRequestorComplete(boolean success) {
        }

        default void onAuthenticationChecked(boolean authenticated) {
        }

        /** By default the providers go, serialized, to showProviderSelection. */
        default void onProvidersAvailable(ArrayList<Mvpd> providers) {
            // Each provider is turned into its serialized string, in list order, so the chooser
            // receives plain strings.
            ArrayList<String> serialized = new ArrayList<>();
            for (Mvpd provider : providers) {
                serialized.add(provider.serialize());
            }
            showProviderSelection(serialized);
        }

        /** By default the token goes to onAuthorizationResult. */
        default void onTokenReceived(String token, String resourceId) {
            // An override of onTokenReceived replaces this call, so onAuthorizationResult then no
            // longer hears of granted tokens; the resource id is dropped here.
            onAuthorizationResult(token);
        }

        /** By default a refusal goes to onAuthorizationResult as null. */
        default void onAuthorizationFailed(String resourceId, String errorCode, String errorDescription) {
            onAuthorizationResult(null);
        }

        /** By default the provider's sign-in page goes to openMvpdLogin. */
        default void onNavigateToUrl(String url) {
            openMvpdLogin(url);
        }

        /** The media token of an authorization; null when it was refused. */
        default void onAuthorizationResult(String token) {
        }

        default void showProviderSelection(ArrayList<String> serializedProviders) {
        }

        default void openMvpdLogin(String url) {
        }

        default void onProviderBlocked(String reason) {
        }

        default void onAuthenticationFailed(String message) {
        }
    }

    private final BaseApplication application;
    /**
     * Created in initialize and shared with BaseApplication; while it is null, every request
     * method does nothing.
     */
    private AccessEnabler accessEnabler;
    /**
     * Only one listener at a time: setting another replaces it, and null silences all forwarding.
     */
    private Listener listener;
    /**
     * Set by setRequestorComplete; false until the requestor answer arrives.
     */
    private boolean initialized;
    /**
     * Set by every authentication status except a provider-not-selected one; read by
     * isAuthenticated and passed on in selectedProvider.
     */
    private boolean authenticated;
    /**
     * The signed-in provider, set by selectedProvider and cleared when an authentication check
     * fails.
     */
    private Mvpd currentMvpd;
    private String playbackTitle;
    private String playbackId;

    public AdobePassManager(BaseApplication application) {
        this.application = application;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sets the requestor the theme names; the answer comes to onSetRequestorComplete. */
    public void initialize(Context context) {
        // The application context is passed, so the shared instance holds no screen's context.
        accessEnabler = AccessEnabler.Factory.getInstance(context.getApplicationContext());
        BaseApplication.setAccessEnabler(accessEnabler);
        // The delegate is set before the requestor, so the setRequestorComplete answer reaches
        // this object.
        accessEnabler.setDelegate(this);
        accessEnabler.setRequestor(application.getThemeModel().getThemeAPIModel().getMvpd_requestorID());
    }

    /** Sets another requestor than the theme's. */
    public void setRequestorId(String requestorId) {
        // Does nothing before initialize or for a null id; the answer still arrives through
        // setRequestorComplete.
        if (accessEnabler != null && requestorId != null) {
            accessEnabler.setRequestor(requestorId);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void checkAuthentication() {
        if (accessEnabler != null) {
            accessEnabler.checkAuthentication();
        }
    }

    /** Starts the sign-in: the listener gets the providers to choose from, or the signed-in state. */
    public void startLogin() {
        if (accessEnabler != null) {
            accessEnabler.getAuthentication();
        }
    }

    /** After the provider's sign-in page closed: fetches the new authentication token, which tells whether the user is signed in. */
    public void completeLogin() {
        if (accessEnabler != null) {
            accessEnabler.getAuthenticationToken();
        }
    }

    /** A provider signs in with it; null ends a sign-in in progress. */
    public void setSelectedProvider(Mvpd mvpd) {
        if (accessEnabler != null) {
            // The AccessEnabler receives only the provider's id, or null to cancel.
            accessEnabler.setSelectedProvider(mvpd == null ? null : mvpd.getId());
        }
    }

    public void authorize(String resourceId) {
        if (accessEnabler != null) {
            accessEnabler.checkAuthorization(resourceId);
        }
    }

    public void logout() {
        if (accessEnabler != null) {
            accessEnabler.logout();
        }
    }

    public Mvpd getCurrentMvpd() {
        return currentMvpd;
    }

    /** What is being played while the user signs in, for the sign-in pages' reports. */
    public void setPlaybackContext(String title, String id) {
        // Only stored for the two getters below; nothing else in this class reads them.
        this.playbackTitle = title;
        this.playbackId = id;
    }

    public String getPlaybackTitle() {
        return playbackTitle;
    }

    public String getPlaybackId() {
        return playbackId;
    }

    // IAccessEnablerDelegate

    @Override
    public void setRequestorComplete(int status) {
        // Any status other than success leaves initialized false and skips the authentication
        // check.
        initialized = status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS;
        if (listener != null) {
            listener.onSetRequestorComplete(initialized);
        }
        if (initialized) {
            // accessEnabler is set here, because this delegate is registered only in initialize,
            // after accessEnabler is created.
            accessEnabler.checkAuthentication();
        }
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        // Calling equals on the constant lets a null errorCode pass through.
        if (AccessEnabler.PROVIDER_NOT_SELECTED_ERROR.equals(errorCode)) {
            // A sign-in that was ended without a provider leaves the state as it was.
            return;
        }
        authenticated = status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS;
        if (authenticated) {
            // The listener hears of it once the provider is known (selectedProvider).
            accessEnabler.getSelectedProvider();
            return;
        }
        // A failed check drops the provider. onAuthenticationFailed gets only a non-empty error
        // code, while onAuthenticationChecked(false) is always sent when a listener is set.
        currentMvpd = null;
        if (listener != null) {
            if (errorCode != null && !errorCode.isEmpty()) {
                listener.onAuthenticationFailed(errorCode);
            }
            listener.onAuthenticationChecked(false);
        }
    }

    @Override
    public void setToken(String token, String resourceId) {
        if (listener != null) {
            listener.onTokenReceived(token, resourceId);
        }
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        if (listener != null) {
            listener.onAuthorizationFailed(resourceId, errorCode, errorDescription);
        }
    }

    @Override
    public void selectedProvider(Mvpd mvpd) {
        // Stored even with no listener, so getCurrentMvpd is correct whether or not a screen
        // listens.
        currentMvpd = mvpd;
        if (listener != null) {
            // Reports the state stored by setAuthenticationStatus, so a successful check reaches
            // the listener here as true.
            listener.onAuthenticationChecked(authenticated);
        }
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
        if (listener != null) {
            listener.onProvidersAvailable(mvpds);
        }
    }

    @Override
    public void navigateToUrl(String url) {
        if (listener != null) {
            listener.onNavigateToUrl(url);
        }
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
    }
}
