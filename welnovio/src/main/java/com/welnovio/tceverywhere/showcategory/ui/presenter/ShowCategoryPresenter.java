/*
 * Keeps the category screen's title, notifying observers on each change, and the view that handles
 * teaser clicks.
 */
package com.welnovio.tceverywhere.showcategory.ui.presenter;

import com.welnovio.tceverywhere.widgets.teaseritem.TeaserClickListener;
import com.drabelix.androidcore.utils.BasisObservable;

/**
 * A group of a show's teasers on its own screen: the group's title; its teasers come with the
 * screen's arguments.
 */
public class ShowCategoryPresenter extends BasisObservable {

    private TeaserClickListener view;
    private String title;

    public void attachView(TeaserClickListener view) {
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }
}
