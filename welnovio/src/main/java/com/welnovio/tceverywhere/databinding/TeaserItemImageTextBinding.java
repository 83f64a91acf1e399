/*
 * Shows the text that an ImageTeaserAction supplies in the title view. Setting the listener
 * invalidates the binding, so bindViews reads the new text.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.textteaser.ImageTeaserAction;

/**
 * Binding of layout teaser_item_image_text: the text under the teaser's image.
 */
public class TeaserItemImageTextBinding extends PlainBinding {

    public final TextView title;
    private ImageTeaserAction listener;

    public TeaserItemImageTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
    }

    public void setListener(ImageTeaserAction listener) {
        this.listener = listener;
        // Without this call a listener set after the first bind would never reach the view.
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        // With no listener set, the title keeps whatever text it already had.
        if (listener != null) {
            title.setText(listener.getText());
        }
    }
}
