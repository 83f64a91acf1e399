/*
 * Holds the four views of a teaser row so an adapter can fill them directly. Each view is looked
 * up once by id from the inflated root. The binding sets no values itself.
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
 * Binding of layout teaser_item: a teaser's image, title, second line and live label, which its
 * adapter fills.
 */
public class TeaserItemBinding extends PlainBinding {

    public final ImageView teaserImage;
    public final TextView teaserTitle;
    public final TextView teaserSubtitle;
    public final TextView teaserLabel;

    public TeaserItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup runs once, at construction. If the layout lacks an id, findViewById returns
        // null and that field stays null.
        teaserImage = root.findViewById(R.id.teaser_image);
        teaserTitle = root.findViewById(R.id.teaser_title);
        teaserSubtitle = root.findViewById(R.id.teaser_subtitle);
        teaserLabel = root.findViewById(R.id.teaser_label);
    }

    /**
     * Inflates teaser_item through DataBindingUtil, which returns the binding made for that
     * layout. attachToParent decides whether the root is added to parent at once.
     */
    public static TeaserItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.teaser_item, parent, attachToParent);
    }
}
