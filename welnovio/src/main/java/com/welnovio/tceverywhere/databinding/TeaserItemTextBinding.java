/*
 * Binds a TextTeaserAction to a text teaser row. The action's title goes into the title view, and
 * a click anywhere on the root goes to the action.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.textteaser.TextTeaserAction;

/**
 * Binding of layout teaser_item_text: the text teaser's title; a click opens its text.
 */
public class TeaserItemTextBinding extends PlainBinding {

    public final TextView title;
    private TextTeaserAction listener;

    public TeaserItemTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
    }

    public void setListener(TextTeaserAction listener) {
        this.listener = listener;
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        // Before a listener is set, bindViews leaves both the text and any click handler
        // untouched.
        if (listener == null) {
            return;
        }
        title.setText(listener.getTitle());
        // Each rebind sets a new method reference that replaces the earlier one, so clicks reach
        // whichever listener was set last.
        getRoot().setOnClickListener(listener::onClick);
    }
}
