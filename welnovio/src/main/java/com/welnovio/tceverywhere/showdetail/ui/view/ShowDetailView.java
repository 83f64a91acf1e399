/*
 * Callbacks ShowDetailPresenter sends to the show screen: the loaded show, the groups to list, a
 * chosen season, a failed call's message, a null page, and the order to hide the list when a page
 * has nothing to show.
 */
package com.welnovio.tceverywhere.showdetail.ui.view;

import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.util.List;

/**
 * What the show detail presenter tells its screen.
 */
public interface ShowDetailView {

    void onShowDetailLoaded(ShowDetailModel showDetailModel);

    /** The selected season's groups of episodes. */
    void onGroupsLoaded(List<ApiGroupListModel> items);

    /** The show's teasers, when it has no seasons. */
    void onTeasersLoaded(List<ApiTeaserModel> items);

    /** The user chose the season at this path. */
    void onSeasonSelected(String path);

    void onApiConflict(String message);

    void hideRecyclerView();

    void onNullResponse();
}
