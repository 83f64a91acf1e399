/*
 * Groups the views of the included show_hero layout, looked up once under its root, so the
 * show-detail and show-description bindings fill them the same way. bind copies a TeaserItem's
 * text into the views, starts the image load and sets the click on the whole block.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.teaseritem.TeaserItem;

/**
 * The views of the included layout show_hero, and how a teaser item fills them.
 */
final class ShowHeroViews {

    final View root;
    final ImageView image;
    final TextView title;
    final TextView summary;

    ShowHeroViews(View root) {
        this.root = root;
        image = root.findViewById(R.id.show_hero_image);
        title = root.findViewById(R.id.show_hero_title);
        summary = root.findViewById(R.id.show_hero_summary);
    }

    void bind(TeaserItem item) {
        // A null item leaves every view, and the click handler, as last bound.
        if (item == null) {
            return;
        }
        title.setText(item.getTitle());
        summary.setText(item.getSummary());
        if (item.getImageUrl() != null) {
            Glide.with(image).load(item.getImageUrl()).placeholder(R.drawable.placeholder).into(image);
        }
        root.setOnClickListener(item::onClick);
    }
}
