/*
 * Wraps a click event and styling for the hero's layout. The getters read the title and image from
 * the event and the summary from its teaser, and onClick passes that same event on, so the
 * listener sees exactly what was shown.
 */
package com.welnovio.tceverywhere.widgets.hero;

import android.content.Context;
import android.view.View;

import com.welnovio.tceverywhere.widgets.click.ClickEvent;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * The hero at the top of a page: one teaser's image, title and summary, over the theme's hero
 * styling. A click goes to the listener with the teaser's click event.
 */
public class HeroTeaser {

    public interface HeroTeaserListener {
        void onTeaserItemClick(View v, ClickEvent item);
    }

    private final Context context;
    private final ClickEvent item;
    private final HeroTeaserListener listener;
    private final StylingModel stylingModel;

    public HeroTeaser(Context context, ClickEvent item, HeroTeaserListener listener, StylingModel stylingModel) {
        this.context = context;
        this.item = item;
        this.listener = listener;
        this.stylingModel = stylingModel;
    }

    /**
     * The event must not be null, because every getter reads through it.
     */
    public String getTitle() {
        return item.getTitle();
    }

    /**
     * A null teaser gives no summary instead of failing.
     */
    public String getSummary() {
        return item.getTeaser() == null ? null : item.getTeaser().getSummary();
    }

    public String getImageUrl() {
        return item.getImageUrl();
    }

    public StylingModel getStylingModel() {
        return stylingModel;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Without a listener the click is ignored.
     */
    public void onClick(View view) {
        if (listener != null) {
            listener.onTeaserItemClick(view, item);
        }
    }
}
