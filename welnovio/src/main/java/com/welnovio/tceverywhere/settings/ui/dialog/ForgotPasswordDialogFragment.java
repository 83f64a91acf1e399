/*
 * Shows the theme's forgot-password text above an e-mail field and, on each button tap, posts the
 * trimmed address to the theme's reset URL through the dal. Every outcome is written back into
 * that same text view: the theme's reset-password text on success, or the error's message when the
 * response carries a code or the call fails. The code here never dismisses the dialog.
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
import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;

/**
 * Asks for the account's e-mail address and has the backend send it a link to reset the password.
 */
public class ForgotPasswordDialogFragment extends DialogFragment {

    /**
     * Shared, stateless entry point for building the dialog; Factory's private constructor keeps
     * this the only Factory.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public ForgotPasswordDialogFragment create() {
            return new ForgotPasswordDialogFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_forgot_password, container, false);
        // The theme model is read once, when the view is created, and the click listener keeps
        // using that same model.
        BaseApplication app = (BaseApplication) requireContext().getApplicationContext();
        ThemeAPIModel theme = app.getThemeModel().getThemeAPIModel();
        TextView text = root.findViewById(R.id.dialog_forgot_password_text);
        EditText email = root.findViewById(R.id.dialog_forgot_password_email);
        text.setText(theme.getForgot_password_text());
        // Each tap starts its own request with the field's current text, trimmed of surrounding
        // spaces; answers land in the same text view in the order they arrive.
        root.findViewById(R.id.dialog_forgot_password_button).setOnClickListener(v ->
                app.getAppComponent().sinclairDal().fireBasePwSend(theme.getFirebaseResetPassword(),
                        email.getText().toString().trim(), new ApiCallback<FireBaseResponseModel>() {
                            @Override
                            public void onResponse(FireBaseResponseModel response) {
                                // A non-empty code marks a refusal even though the call itself
                                // succeeded; a null or empty code counts as success. The refusal
                                // is routed through onFailure so both paths show their message the
                                // same way.
                                if (response.getCode() != null && !response.getCode().isEmpty()) {
                                    // The backend's refusal (an unknown address).
                                    onFailure(new Throwable(response.getMessage()));
                                    return;
                                }
                                text.setText(theme.getReset_password_text());
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                text.setText(throwable.getMessage());
                            }
                        }));
        return root;
    }
}
