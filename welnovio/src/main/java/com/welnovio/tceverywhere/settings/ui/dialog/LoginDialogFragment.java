/*
 * Builds the sign-in dialog and runs sign-in as a chain of three steps: fireBaseSignIn posts the
 * credentials and hands the returned tokens to the dal, keepSignInWithCustomerToken then asks for
 * a customer token, and keepSignIn stores the tokens, the user's name and the signed-in flag. Only
 * after that chain does the dialog report LOGGED_IN and dismiss itself; a failed sign-in shows its
 * message and keeps the dialog open. The two public static steps take no dialog state, so they run
 * without a dialog.
 */
package com.welnovio.tceverywhere.settings.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.auth.AuthManager;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.utils.PreferenceUtils;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.firebase.CleengServiceResponseModel;
import com.drabelix.dal.model.firebase.FireBaseResponseModel;

import kotlin.Unit;

/**
 * Sign-in to the account with e-mail and password, at the theme's sign-in URL. A signed-in user's
 * tokens are kept; the result listener hears how the dialog ended.
 */
public class LoginDialogFragment extends DialogFragment {

    /**
     * Shared, stateless entry point for building the dialog; Factory's private constructor keeps
     * this the only Factory.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public LoginDialogFragment create() {
            return new LoginDialogFragment();
        }
    }

    /**
     * Optional; without one, report drops every result.
     */
    private ResultCallback<LoginDialogResult, Unit> resultListener;
    /**
     * These three views are set in onCreateView and used later by the click handlers and
     * callbacks.
     */
    private EditText email;
    private EditText password;
    /**
     * Error line; made visible only when a sign-in fails.
     */
    private TextView message;

    public void setResultListener(ResultCallback<LoginDialogResult, Unit> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sign_in, container, false);
        BaseApplication app = (BaseApplication) requireContext().getApplicationContext();
        ((TextView) root.findViewById(R.id.dialog_sign_in_text))
                .setText(app.getThemeModel().getThemeAPIModel().getSign_in_text());
        email = root.findViewById(R.id.dialog_sign_in_email);
        password = root.findViewById(R.id.dialog_sign_in_password);
        message = root.findViewById(R.id.dialog_sign_in_message);
        Button signIn = root.findViewById(R.id.dialog_sign_in_button);
        signIn.setOnClickListener(v -> signIn(app));
        // These only report; the dialog stays open, so the listener decides whether to close it
        // and what to show next.
        root.findViewById(R.id.dialog_sign_in_create_account).setOnClickListener(v -> report(LoginDialogResult.NEED_ACCOUNT));
        root.findViewById(R.id.dialog_sign_in_forgot_password).setOnClickListener(v -> report(LoginDialogResult.FORGOT_PASSWORD));
        return root;
    }

    private void signIn(BaseApplication app) {
        // The e-mail is trimmed; the password goes as typed, spaces included. The trimmed value is
        // also the name keepSignIn stores.
        String user = email.getText().toString().trim();
        fireBaseSignIn(app, user, password.getText().toString(), new ApiCallback<FireBaseResponseModel>() {
            @Override
            public void onResponse(FireBaseResponseModel response) {
                // LOGGED_IN is reported only after the customer-token step ends, whether it found
                // a token or not, so the listener sees the sign-in already stored.
                keepSignInWithCustomerToken(app, response, user, () -> {
                    report(LoginDialogResult.LOGGED_IN);
                    // The answer may come after the fragment left its activity; dismiss is called
                    // only while it is still added.
                    if (isAdded()) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // message is null until onCreateView has run.
                if (message != null) {
                    message.setText(throwable.getMessage());
                    message.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Signs in at the theme's sign-in URL. The backend's refusal (a wrong password, an unknown
     * address) goes to onFailure; the tokens of a sign-in are handed to the dal before onResponse.
     */
    public static void fireBaseSignIn(BaseApplication app, String user, String password,
                                      ApiCallback<FireBaseResponseModel> callback) {
        SinclairDal dal = app.getAppComponent().sinclairDal();
        dal.fireBaseLogin(app.getThemeModel().getThemeAPIModel().getFirebaseAuthUser(), user, password,
                new ApiCallback<FireBaseResponseModel>() {
                    @Override
                    public void onResponse(FireBaseResponseModel response) {
                        // A response without an access token is a refusal even when the call
                        // succeeded; its message becomes the Throwable's message, so the caller
                        // shows the backend's own text.
                        if (response.getAccessToken() == null) {
                            callback.onFailure(new Throwable(response.getMessage()));
                            return;
                        }
                        // The tokens go to the dal before the caller's onResponse, so any dal
                        // request the caller starts there already finds them set.
                        dal.setFireBaseToken(response.getAccessToken());
                        dal.setFireBaseRefreshToken(response.getRefreshToken());
                        callback.onResponse(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailure(throwable);
                    }
                });
    }

    /**
     * Fetches the signed-in user's customer token at the theme's cleengGenerateCustomerToken URL (the
     * backend grants paid content only with it; a user who is not a customer gets none), keeps it
     * with the sign-in, then runs done.
     */
    public static void keepSignInWithCustomerToken(BaseApplication app, FireBaseResponseModel response, String user,
                                                   Runnable done) {
        SinclairDal dal = app.getAppComponent().sinclairDal();
        // Both outcomes keep the sign-in and run done: a failed token request only means no
        // customer token, never a failed sign-in.
        dal.cleengGetToken(app.getThemeModel().getThemeAPIModel().getCleengGenerateCustomerToken(),
                new ApiCallback<CleengServiceResponseModel>() {
                    @Override
                    public void onResponse(CleengServiceResponseModel customer) {
                        keepSignIn(app, response, user, customer.getToken());
                        done.run();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Null here keeps whatever customer token the dal held before, while the
                        // token store receives null.
                        keepSignIn(app, response, user, null);
                        done.run();
                    }
                });
    }

    /**
     * Keeps a signed-in user's tokens and name, and marks the program signed in. A customer token
     * also goes to the dal; a null one keeps the one kept before.
     */
    static void keepSignIn(BaseApplication app, FireBaseResponseModel response, String user, String cleengToken) {
        if (cleengToken != null) {
            app.getAppComponent().sinclairDal().setCleengToken(cleengToken);
        }
        // The store always receives the cleengToken argument, null included, unlike the dal above.
        app.getAppComponent().tokenStore().saveFirebaseTokens(app, response.getAccessToken(),
                response.getRefreshToken(), cleengToken);
        // The trimmed e-mail is stored as the user name under this key; readers must use the same
        // key string.
        PreferenceUtils.put(app, "PERSISTANCE_KEY_FIREBASE_USER_NAME", user);
        // Set last, after the tokens and name are stored.
        AuthManager.instance.setLoggedIn(true);
    }

    /**
     * Runs on the caller's thread; a missing listener makes this a no-op.
     */
    private void report(LoginDialogResult result) {
        if (resultListener != null) {
            resultListener.invoke(result);
        }
    }
}
