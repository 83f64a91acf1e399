/*
 * Fills the hero block from a HeroTeaser, which supplies the title, summary, image URL, styling
 * and click handler. setListener stores it and asks for a rebind. It is not observed, so later
 * changes inside the HeroTeaser appear only after setListener or invalidateAll runs again.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.widgets.hero.HeroTeaser;

/**
 * Binding of layout hero_teaser: the hero's image, title and summary; a click on it goes to the
 * hero.
 */
public class HeroTeaserBinding extends PlainBinding {

    public final ImageView heroImage;
    public final TextView heroTitle;
    public final TextView heroSummary;
    private HeroTeaser listener;

    public HeroTeaserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        heroImage = root.findViewById(R.id.hero_image);
        heroTitle = root.findViewById(R.id.hero_title);
        heroSummary = root.findViewById(R.id.hero_summary);
    }

    public void setListener(HeroTeaser listener) {
        this.listener = listener;
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        if (listener == null) {
            return;
        }
        heroTitle.setText(listener.getTitle());
        heroSummary.setText(listener.getSummary());
        // The headline colour applies only when both the styling model and its hero-teaser part
        // exist. Otherwise the title keeps its colour.
        if (listener.getStylingModel() != null && listener.getStylingModel().getHeroTeaser() != null) {
            heroTitle.setTextColor(listener.getStylingModel().getHeroTeaser().getHeadlineColor());
        }
        if (listener.getImageUrl() != null) {
            // The placeholder drawable shows until Glide's load completes. With no URL, no request
            // starts and the image keeps its content.
            Glide.with(heroImage).load(listener.getImageUrl()).placeholder(R.drawable.placeholder).into(heroImage);
        }
        getRoot().setOnClickListener(listener::onClick);
    }
}
