/*
 * Holds what a large teaser layout binds: the title and image from the click event, the summary
 * from its teaser, a season count and the styling. onClick hands that same event to the listener.
 * The nested TeaserClickListener takes a ClickEvent and is a different type from the package's
 * TeaserClickListener, which takes a teaser.
 */
package com.welnovio.tceverywhere.widgets.teaseritem;

import android.content.Context;
import android.view.View;

import com.welnovio.tceverywhere.widgets.click.ClickEvent;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * One teaser shown large (a show's hero, a teaser's description): its image, title, summary and
 * number of seasons. A click goes to the listener, when there is one.
 */
public class TeaserItem {

    public interface TeaserClickListener {
        void onTeaserClick(View v, ClickEvent event);
    }

    private final Context context;
    private final ClickEvent event;
    /**
     * Zero when the object is built through the four-argument constructor.
     */
    private final int seasonCount;
    private final TeaserClickListener listener;
    private final StylingModel stylingModel;

    public TeaserItem(Context context, ClickEvent event, int seasonCount, TeaserClickListener listener,
                      StylingModel stylingModel) {
        this.context = context;
        this.event = event;
        this.seasonCount = seasonCount;
        this.listener = listener;
        this.stylingModel = stylingModel;
    }

    public TeaserItem(Context context, ClickEvent event, TeaserClickListener listener, StylingModel stylingModel) {
        this(context, event, 0, listener, stylingModel);
    }

    /**
     * The event must not be null, because these getters read through it.
     */
    public String getTitle() {
        return event.getTitle();
    }

    public String getSummary() {
        return event.getTeaser() == null ? null : event.getTeaser().getSummary();
    }

    public String getImageUrl() {
        return event.getImageUrl();
    }

    public int getSeasonCount() {
        return seasonCount;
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
            listener.onTeaserClick(view, event);
        }
    }
}
