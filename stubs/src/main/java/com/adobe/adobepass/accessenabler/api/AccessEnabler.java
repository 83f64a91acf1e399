/*
 * Stand-in for the Adobe Pass AccessEnabler SDK (TV-provider sign-in and authorization), which is
 * not served. The TV providers are the ones in resources/adobe-pass/mvpds.json. Choosing a provider
 * signs in with it at once (there is no provider login page here), and the sign-in is kept in the
 * app's preferences until logout. Authorization is always refused: no provider here entitles to
 * anything. Every answer reaches the delegate on the main thread, after the call returns, as the
 * SDK's answers come asynchronously.
 */
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AccessEnabler {

    public static final int ACCESS_ENABLER_STATUS_ERROR = 0;
    public static final int ACCESS_ENABLER_STATUS_SUCCESS = 1;

    public static final String USER_NOT_AUTHENTICATED_ERROR = "User Not Authenticated Error";
    public static final String USER_NOT_AUTHORIZED_ERROR = "User Not Authorized Error";
    public static final String PROVIDER_NOT_SELECTED_ERROR = "Provider not Selected Error";
    public static final String REQUESTOR_NOT_SET_ERROR = "Requestor Not Set Error";

    private static final String PREFERENCES = "adobe_pass_stand_in";
    private static final String PROVIDER = "provider";
    private static final String AUTHENTICATED_AT = "authenticated_at";
    private static final long AUTHENTICATION_TTL = TimeUnit.DAYS.toMillis(30);

    private static AccessEnabler current;

    private final SharedPreferences preferences;
    private final ArrayList<Mvpd> providers;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IAccessEnablerDelegate delegate;
    private String requestorId;

    private AccessEnabler(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        providers = readProviders();
    }

    /** The AccessEnabler of this process, made on first use. */
    public static final class Factory {

        private Factory() {
        }

        public static synchronized AccessEnabler getInstance(Context context) {
            if (current == null) {
                current = new AccessEnabler(context);
            }
            return current;
        }
    }

    /** The version of the AccessEnabler, as the SDK reports it. */
    public static String getVersion() {
        // This stub returns a fixed string, where the SDK returns its own version number.
        return "stand-in";
    }

    /** The instance that Factory made last. */
    public static synchronized AccessEnabler getCurrentInstance() {
        return current;
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRequestor(String requestorId) {
        this.requestorId = requestorId;
        // Any non-null requestor id succeeds here without being checked, where the SDK fetches the
        // requestor's configuration from Adobe's servers and can fail.
        answer(d -> d.setRequestorComplete(requestorId != null
                ? ACCESS_ENABLER_STATUS_SUCCESS : ACCESS_ENABLER_STATUS_ERROR));
    }

    public void checkAuthentication() {
        if (requestorId == null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, REQUESTOR_NOT_SET_ERROR));
        } else if (authenticatedProvider() != null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null));
        } else {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR));
        }
    }

    /** Fetches the token of a sign-in that just ended: here the sign-in kept in the preferences. */
    public void getAuthenticationToken() {
        checkAuthentication();
    }

    /** Signed in: answers so; otherwise hands the delegate the providers to choose from. */
    public void getAuthentication() {
        if (requestorId == null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, REQUESTOR_NOT_SET_ERROR));
        } else if (authenticatedProvider() != null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null));
        } else {
            ArrayList<Mvpd> list = new ArrayList<>(providers);
            answer(d -> d.displayProviderDialog(list));
        }
    }

    /** A known provider id signs in with that provider; null or an unknown id ends the sign-in. */
    public void setSelectedProvider(String mvpdId) {
        Mvpd mvpd = provider(mvpdId);
        if (requestorId == null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, REQUESTOR_NOT_SET_ERROR));
        } else if (mvpd == null) {
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, PROVIDER_NOT_SELECTED_ERROR));
        } else {
            preferences.edit()
                    .putString(PROVIDER, mvpd.getId())
                    .putLong(AUTHENTICATED_AT, System.currentTimeMillis())
                    .apply();
            answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_SUCCESS, null));
        }
    }

    public void getSelectedProvider() {
        Mvpd mvpd = authenticatedProvider();
        answer(d -> d.selectedProvider(mvpd));
    }

    /** Refused always: not signed in, or signed in with a provider that authorizes nothing. */
    public void checkAuthorization(String resourceId) {
        if (authenticatedProvider() == null) {
            answer(d -> d.tokenRequestFailed(resourceId, USER_NOT_AUTHENTICATED_ERROR,
                    "No TV provider is signed in."));
        } else {
            answer(d -> d.tokenRequestFailed(resourceId, USER_NOT_AUTHORIZED_ERROR,
                    "The TV provider does not authorize " + resourceId + "."));
        }
    }

    public void logout() {
        preferences.edit().remove(PROVIDER).remove(AUTHENTICATED_AT).apply();
        answer(d -> d.setAuthenticationStatus(ACCESS_ENABLER_STATUS_ERROR, USER_NOT_AUTHENTICATED_ERROR));
    }

    /** The sign-in's expiry time (milliseconds) for the TTL keys while signed in; else no result. */
    public void getMetadata(MetadataKey key) {
        String result = null;
        int which = key.getKey();
        if (authenticatedProvider() != null
                && (which == MetadataKey.METADATA_KEY_TTL_AUTHN || which == MetadataKey.METADATA_KEY_TTL_AUTHZ)) {
            // For both keys, this stub gives the sign-in time plus a fixed 30 days, where the SDK
            // reports the expiry of the token its server issued.
            result = String.valueOf(preferences.getLong(AUTHENTICATED_AT, 0) + AUTHENTICATION_TTL);
        }
        MetadataStatus status = new MetadataStatus(result);
        answer(d -> d.setMetadataStatus(key, status));
    }

    private Mvpd authenticatedProvider() {
        return provider(preferences.getString(PROVIDER, null));
    }

    private Mvpd provider(String id) {
        for (Mvpd mvpd : providers) {
            if (mvpd.getId().equals(id)) {
                return mvpd;
            }
        }
        return null;
    }

    private interface Answer {
        void to(IAccessEnablerDelegate delegate);
    }

    private void answer(Answer answer) {
        main.post(() -> {
            IAccessEnablerDelegate d = delegate;
            if (d != null) {
                answer.to(d);
            }
        });
    }

    private static ArrayList<Mvpd> readProviders() {
        ArrayList<Mvpd> list = new ArrayList<>();
        try (InputStream in = AccessEnabler.class.getResourceAsStream("/adobe-pass/mvpds.json")) {
            if (in == null) {
                throw new IllegalStateException("adobe-pass/mvpds.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonArray()) {
                JsonObject o = element.getAsJsonObject();
                list.add(new Mvpd(o.get("id").getAsString(), o.get("displayName").getAsString(),
                        o.get("logoUrl").getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read adobe-pass/mvpds.json", e);
        }
        return list;
    }
}
