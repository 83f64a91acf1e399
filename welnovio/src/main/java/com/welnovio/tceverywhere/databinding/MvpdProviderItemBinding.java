/*
 * Holds the logo and name views of one provider row. It binds no variable and leaves both views
 * for its adapter to fill. inflate serves both provider layouts, so either kind of row comes back
 * as this one type.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.welnovio.tceverywhere.R;

/**
 * Binding of layout mvpd_provider_item: a TV provider's logo and name, which its adapter fills.
 */
public class MvpdProviderItemBinding extends PlainBinding {

    public final ImageView providerLogo;
    public final TextView providerName;

    public MvpdProviderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        providerLogo = root.findViewById(R.id.provider_logo);
        providerName = root.findViewById(R.id.provider_name);
    }

    /** Inflates mvpd_provider_item or mvpd_provider_favorite_item, which have the same views. */
    public static MvpdProviderItemBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        // attachToParent is false, so parent only supplies layout params and the caller adds the
        // row itself. A layout id whose binding is not this type fails at the cast to the return
        // type.
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }
}
