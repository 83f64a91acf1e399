package com.welnovio.tceverywhere.settings.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.BaseApplication;

/**
 * Account creation: the theme's text about the account. (The sign-up form itself is job B10.)
 */
public class CreateAccountDialogFragment extends DialogFragment {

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
        BaseApplication app = (BaseApplication) requireContext().getApplicationContext();
        ((TextView) root.findViewById(R.id.dialog_sign_up_text))
                .setText(app.getThemeModel().getThemeAPIModel().getAccount_creation_text());
        root.findViewById(R.id.dialog_sign_up_close).setOnClickListener(v -> dismiss());
        return root;
    }
}
