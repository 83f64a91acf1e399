/*
 * Shows a PlaintextPresenter's text in one TextView: setting the presenter stores and observes it
 * and invalidates the binding, and bindViews then writes getText into the view.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.plaintext.ui.presenter.PlaintextPresenter;

/**
 * Binding of layout fragment_plaintext: the page's text.
 */
public class FragmentPlaintextBinding extends PlainBinding {

    public final TextView plaintextText;
    private PlaintextPresenter viewModel;

    public FragmentPlaintextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        plaintextText = root.findViewById(R.id.plaintext_text);
    }

    public void setViewModel(PlaintextPresenter viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            // A value of another type throws ClassCastException here rather than returning false.
            setViewModel((PlaintextPresenter) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel != null) {
            // Unlike the page title, a null text is still written, and TextView shows null as
            // empty, clearing any earlier text.
            plaintextText.setText(viewModel.getText());
        }
    }
}
