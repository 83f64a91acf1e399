/*
 * The two outcomes of a page load: the layout on success, or the failure message together with a
 * flag.
 */
package com.welnovio.tceverywhere.page.ui.view;

import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;

/**
 * What the page view model tells its screen about loading the page.
 */
public interface PageCallbacks {

    /** isInitialCall: the page had no layout yet (not a refresh). */
    void onApiConflict(String message, boolean isInitialCall);

    void onPageLoaded(ApiPageLayoutModel pageLayoutModel);
}
