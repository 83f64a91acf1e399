/*
 * Sits between the data layer and the page screen: attach hands it the callbacks, loadPage fetches
 * the layout by path and passes it to PageCallbacks, and the screen stores it back through
 * setPageLayout. Whether a layout is stored decides if a later failure counts as a first load.
 * updateFeedItems fetches the same path again and compares its feed rows with the teasers on
 * screen, reporting each one that has gone. The title and the title fader are only held here for
 * the screen's toolbar.
 */
package com.welnovio.tceverywhere.page.ui.viewmodel;

import com.welnovio.tceverywhere.global.utils.TitleFader;
import com.welnovio.tceverywhere.page.ui.view.PageCallbacks;
import com.welnovio.tceverywhere.page.ui.view.UpNextListener;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;

import java.util.ArrayList;
import java.util.List;

/**
 * One page: loads its layout (rows of teasers) by path, keeps it for the screen, and holds the
 * title that the screen's toolbar shows. Feed rows are refreshed from the backend: a teaser gone
 * from its feed is reported to the up-next listener.
 */
public class PageViewModel extends BasisObservable {

    private final SinclairDal dal;
    private final TitleFader titleFader = new TitleFader();
    private PageCallbacks callbacks;
    private UpNextListener upNextListener;
    private ApiPageLayoutModel pageLayout;
    private String path;
    private String title;
    /**
     * Cleared only by a successful loadPage; otherwise changed only through setReloadNeeded.
     */
    private boolean reloadNeeded;

    public PageViewModel(SinclairDal dal) {
        this.dal = dal;
    }

    public void attach(PageCallbacks callbacks, UpNextListener upNextListener) {
        this.callbacks = callbacks;
        this.upNextListener = upNextListener;
    }

    public void loadPage(String path) {
        this.path = path;
        // Captured before the request, so the flag reflects the layout held when the load began.
        // loadPage never sets pageLayout itself: the first load gives true, and after the screen
        // calls setPageLayout a reload gives false.
        final boolean initialCall = pageLayout == null;
        dal.getPageLayout(path, null, new ApiCallback<ApiPageLayoutModel>() {
            @Override
            public void onResponse(ApiPageLayoutModel response) {
                // A fresh layout clears the out-of-date flag before the screen has even stored it.
                reloadNeeded = false;
                if (callbacks != null) {
                    callbacks.onPageLoaded(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callbacks != null) {
                    callbacks.onApiConflict(throwable.getMessage(), initialCall);
                }
            }
        });
    }

    /** Loads the page's feed rows again and reports the shown feed teasers no longer in them. */
    public void updateFeedItems(final List<ApiTeaserModel> shownFeedItems) {
        // Needs a path from an earlier loadPage, and an empty list has nothing to compare, so
        // either case makes no request.
        if (path == null || shownFeedItems.isEmpty()) {
            return;
        }
        dal.getPageLayout(path, null, new ApiCallback<ApiPageLayoutModel>() {
            @Override
            public void onResponse(ApiPageLayoutModel response) {
                // Gathers the teasers of every Feed_list row; rows of other types and rows without
                // teasers are ignored.
                List<ApiTeaserModel> current = new ArrayList<>();
                for (ApiPageModel row : response.getPage()) {
                    if (row.getType() == TeaserType.Feed_list && row.getApiTeaserModels() != null) {
                        current.addAll(row.getApiTeaserModels());
                    }
                }
                // Iterates over a copy, so the listener may remove teasers from the caller's list
                // while the loop runs.
                for (ApiTeaserModel shown : new ArrayList<>(shownFeedItems)) {
                    // contains relies on ApiTeaserModel.equals; for example, shown [A, B] against
                    // current [B, C] reports only A.
                    if (!current.contains(shown) && upNextListener != null) {
                        upNextListener.removeTeaser(shown);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The feed stays as shown until the next refresh.
            }
        });
    }

    public ApiPageLayoutModel getPageLayout() {
        return pageLayout;
    }

    public void setPageLayout(ApiPageLayoutModel pageLayout) {
        this.pageLayout = pageLayout;
    }

    /** Whether the kept layout is out of date (set when the user's access changed). */
    public boolean needsReload() {
        return reloadNeeded;
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void notifyPageLoaded() {
        notifyChange();
    }

    public TitleFader getTitleFader() {
        return titleFader;
    }
}
