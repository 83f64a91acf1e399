/*
 * Shows the menu logo from a MenuViewModel: setViewModel or setVariable stores and observes the
 * model and invalidates the binding, and bindViews then sets the logo's description and loads its
 * image through Glide.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.menu.ui.viewmodel.MenuViewModel;

/**
 * Binding of layout fragment_menu: the drawer's logo, from the menu.
 */
public class FragmentMenuBinding extends PlainBinding {

    public final ImageView menuLogo;
    private MenuViewModel viewModel;

    public FragmentMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        menuLogo = root.findViewById(R.id.menu_logo);
    }

    public void setViewModel(MenuViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == VIEW_MODEL) {
            setViewModel((MenuViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        if (viewModel == null) {
            return;
        }
        // The description is set even when the title is null.
        menuLogo.setContentDescription(viewModel.getLogoTitle());
        // A null URL skips the load, so the image view keeps what it showed before;
        // Glide.with(menuLogo) ties the request to that view's lifecycle.
        if (viewModel.getLogoUrl() != null) {
            Glide.with(menuLogo).load(viewModel.getLogoUrl()).into(menuLogo);
        }
    }
}
