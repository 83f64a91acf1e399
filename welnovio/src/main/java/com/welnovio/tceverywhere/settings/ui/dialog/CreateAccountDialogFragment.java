/*
 * Runs sign-up as two chained requests: fireBaseSignIn first, and only on its success the customer
 * registration, whose token is then stored with the sign-in result through
 * LoginDialogFragment.keepSignIn. Every outcome writes to the same TextView that first shows the
 * theme's creation text, so any error replaces that text. The dialog closes itself only after both
 * steps succeed, and only while it is still attached.
 */
package com.welnovio.tceverywhere.settings.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.firebase.CleengServiceResponseModel;
import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.sinclairapi.data.request.firebase.CleengMiddlewareRegRequest;

import java.util.Currency;
import java.util.Locale;

/**
 * Account creation: signs in with the e-mail and password given, then registers the user as a
 * customer (cleeng register) with the device's locale, country and currency. The theme's texts
 * tell how it went.
 */
public class CreateAccountDialogFragment extends DialogFragment {

    /**
     * Shared factory instance; create returns a new dialog with no arguments.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public CreateAccountDialogFragment create() {
            return new CreateAccountDialogFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sign_up, container, false);
        // The theme is read once when the view is built, and that same theme object is used by
        // both callbacks.
        BaseApplication app = (BaseApplication) requireContext().getApplicationContext();
        ThemeAPIModel theme = app.getThemeModel().getThemeAPIModel();
        TextView text = root.findViewById(R.id.dialog_sign_up_text);
        text.setText(theme.getAccount_creation_text());
        EditText email = root.findViewById(R.id.dialog_sign_up_email);
        EditText password = root.findViewById(R.id.dialog_sign_up_password);
        root.findViewById(R.id.dialog_sign_up_button).setOnClickListener(v ->
                signUp(app, theme, email.getText().toString().trim(), password.getText().toString(), text));
        root.findViewById(R.id.dialog_sign_up_close).setOnClickListener(v -> dismiss());
        return root;
    }

    private void signUp(BaseApplication app, ThemeAPIModel theme, String user, String password, TextView text) {
        // The data layer is taken from the application's component at click time.
        SinclairDal dal = app.getAppComponent().sinclairDal();
        LoginDialogFragment.fireBaseSignIn(app, user, password, new ApiCallback<FireBaseResponseModel>() {
            @Override
            public void onResponse(FireBaseResponseModel response) {
                // The device's default locale supplies the language string, the country code and,
                // when it can, the currency.
                Locale locale = Locale.getDefault();
                Currency currency = null;
                try {
                    // Currency.getInstance needs a locale with a known country; a language-only
                    // locale such as "en" throws, and the currency is then sent as null.
                    currency = Currency.getInstance(locale);
                } catch (IllegalArgumentException ignored) {
                    // no country, or a country the runtime does not know
                }
                // For en_US this sends "en_US", "US" and "USD".
                CleengMiddlewareRegRequest request = new CleengMiddlewareRegRequest(user, locale.toString(),
                        locale.getCountry(), currency != null ? currency.getCurrencyCode() : null);
                dal.cleengRegister(theme.getCleengRegisterCustomer(), request, new ApiCallback<CleengServiceResponseModel>() {
                    @Override
                    public void onResponse(CleengServiceResponseModel registered) {
                        // A reply that reports no success goes to onFailure with its message, so
                        // both error paths end the same way.
                        if (!registered.isSuccess()) {
                            onFailure(new Throwable(registered.getMessage()));
                            return;
                        }
                        // The sign-in is kept only once registration has returned a token.
                        LoginDialogFragment.keepSignIn(app, response, user, registered.getToken());
                        // dismiss is skipped when the dialog is no longer attached by the time the
                        // reply arrives.
                        if (isAdded()) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Clears the data layer's token before showing the theme's error text; the
                        // server's message is not shown.
                        dal.setFireBaseToken(null);
                        text.setText(theme.getAccount_creation_error_text());
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A sign-in failure shows the exception's own message instead of a theme text, and
                // no registration is tried.
                text.setText(throwable.getMessage());
            }
        });
    }
}
