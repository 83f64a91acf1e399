/*
 * Mirrors the account and TV provider sign-in state of an AccountPresenter in the settings screen.
 * The presenter arrives through setViewModel or setVariable, which store and observe it and
 * invalidate the binding; bindViews then derives each view's text and visibility from the two
 * sign-in flags and wires the buttons to the presenter's view.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.settings.ui.presenter.AccountPresenter;
import com.welnovio.tceverywhere.settings.ui.view.SettingsClickListener;

/**
 * Binding of layout fragment_settings: the account's and the TV provider's names and buttons; the
 * buttons' clicks go to the presenter's listener.
 */
public class FragmentSettingsBinding extends PlainBinding {

    public final TextView userName;
    public final Button accountButton;
    public final TextView providerName;
    public final Button providerButton;
    private AccountPresenter viewModel;

    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        userName = root.findViewById(R.id.settings_user_name);
        accountButton = root.findViewById(R.id.settings_account_button);
        providerName = root.findViewById(R.id.settings_provider_name);
        providerButton = root.findViewById(R.id.settings_provider_button);
    }

    public void setViewModel(AccountPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((AccountPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) {
            return;
        }
        userName.setText(viewModel.getUserName());
        // Signed out, the name is GONE, so it takes no space; its text is still set first.
        userName.setVisibility(viewModel.isAccountSignedIn() ? View.VISIBLE : View.GONE);
        accountButton.setText(viewModel.isAccountSignedIn() ? R.string.sign_out : R.string.sign_in);
        // Signed out, the provider name is set to null, which TextView shows as empty, so no
        // earlier provider name lingers.
        providerName.setText(viewModel.isProviderSignedIn() ? viewModel.getProviderName() : null);
        providerName.setVisibility(viewModel.isProviderSignedIn() ? View.VISIBLE : View.GONE);
        providerButton.setText(viewModel.isProviderSignedIn() ? R.string.tv_provider_sign_out : R.string.tv_provider_sign_in);
        // Listeners are set on every bind; if getView returns null, the buttons keep any listeners
        // set before, and the method references need handlers taking the clicked View.
        SettingsClickListener listener = viewModel.getView();
        if (listener != null) {
            accountButton.setOnClickListener(listener::onAccountClicked);
            providerButton.setOnClickListener(listener::onLoginToggleClicked);
        }
    }
}
