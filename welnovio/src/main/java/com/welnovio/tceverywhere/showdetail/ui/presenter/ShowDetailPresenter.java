/*
 * Loads a show page by path through the dal, maps it with ApiShowMapper and passes the show and
 * then one season's groups to the attached view. showDetail is kept only through setShowDetail, so
 * loadSeason can serve a season from memory only after that call; otherwise it loads the season as
 * a page. Season tabs built by setupSeasonTabs record the chosen position in selectedSeasonIndex,
 * which showSeason later uses as its fallback, and tell the view the chosen season's key. The load
 * callbacks drop their results once no view is attached.
 */
package com.welnovio.tceverywhere.showdetail.ui.presenter;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.welnovio.tceverywhere.global.utils.TitleFader;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDetailView;
import com.welnovio.tceverywhere.widgets.teaseritem.TeaserItem;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.KeyValueModel;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.mapper.ApiShowMapper;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiSeasonListModel;
import com.drabelix.dal.model.theme.StylingModel;

import java.util.List;

/**
 * A show: loads its page (hero, seasons and their groups of episodes) by path, shows the selected
 * season's groups, and the tabs to choose another season.
 */
public class ShowDetailPresenter extends BasisObservable {

    private final SinclairDal dal;
    private final ThemeRepository themeRepository;
    private final TitleFader titleFader = new TitleFader();
    private ShowDetailView view;
    private ShowDetailModel showDetail;
    private TeaserItem heroItem;
    private int seasonCount;
    /**
     * Hidden until set; the presenter never changes it by itself.
     */
    private int seasonTabsVisibility = View.GONE;
    /**
     * Position of the last chosen tab; showSeason uses it as a fallback when no season is marked
     * selected.
     */
    private int selectedSeasonIndex;
    /**
     * Cleared by each successful show load; set true only from outside.
     */
    private boolean reloadNeeded;

    public ShowDetailPresenter(SinclairDal dal, ThemeRepository themeRepository) {
        this.dal = dal;
        this.themeRepository = themeRepository;
    }

    public void attachView(ShowDetailView view) {
        this.view = view;
    }

    public void loadShowDetail(String path) {
        dal.getPageLayout(path, null, new ApiCallback<ApiPageLayoutModel>() {
            @Override
            public void onResponse(ApiPageLayoutModel response) {
                // Results arriving after the view was detached are dropped.
                if (view == null) {
                    return;
                }
                // A null body is told apart from a failed call: onNullResponse here, onApiConflict
                // in onFailure.
                if (response == null) {
                    view.onNullResponse();
                    return;
                }
                reloadNeeded = false;
                ShowDetailModel detail = ApiShowMapper.fromShowResponse(response);
                view.onShowDetailLoaded(detail);
                showSeason(detail);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.onApiConflict(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Shows the groups of the show's season with this id (a season tab's key); anything else is
     * taken as the path of a season page, loaded and shown.
     */
    public void loadSeason(String path) {
        // Example: seasons with ids "s1" and "s2" and path "s2" show s2's groups with no request;
        // a path matching no id, or no kept model, costs a page load.
        if (showDetail != null && showDetail.getSeasons() != null) {
            for (ApiSeasonListModel season : showDetail.getSeasons()) {
                if (path.equals(season.getId())) {
                    view.onGroupsLoaded(season.getGroups());
                    return;
                }
            }
        }
        dal.getPageLayout(path, null, new ApiCallback<ApiPageLayoutModel>() {
            @Override
            public void onResponse(ApiPageLayoutModel response) {
                if (view != null && response != null) {
                    // A loaded season page is shown like a show page, so its own selected flag or
                    // the current tab index picks the season.
                    showSeason(ApiShowMapper.fromShowResponse(response));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.onApiConflict(throwable.getMessage());
                }
            }
        });
    }

    private void showSeason(ShowDetailModel detail) {
        List<ApiSeasonListModel> seasons = detail.getSeasons();
        if (seasons != null && !seasons.isEmpty()) {
            // Starts from the tab index, clamped to the last season: index 3 with two seasons
            // picks index 1. Any season marked selected overrides it, the last one winning if
            // several are.
            ApiSeasonListModel season = seasons.get(Math.min(selectedSeasonIndex, seasons.size() - 1));
            for (ApiSeasonListModel item : seasons) {
                if (item.isSelected()) {
                    season = item;
                }
            }
            view.onGroupsLoaded(season.getGroups());
        } else if (detail.getGroups() != null && !detail.getGroups().isEmpty()) {
            view.onGroupsLoaded(detail.getGroups());
        } else {
            view.hideRecyclerView();
        }
    }

    public void setShowDetail(ShowDetailModel showDetail, int seasonCount) {
        this.showDetail = showDetail;
        this.seasonCount = seasonCount;
        notifyChange();
    }

    public ShowDetailModel getShowDetail() {
        return showDetail;
    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public void setSeasonTabsVisibility(int visibility) {
        this.seasonTabsVisibility = visibility;
        notifyChange();
    }

    public int getSeasonTabsVisibility() {
        return seasonTabsVisibility;
    }

    /** One tab per season (its value the title, its key the season's id); choosing one asks the view for it. */
    public void setupSeasonTabs(List<KeyValueModel> seasons, TabLayout tabs, int selected) {
        // Clears the old listener and tabs first, so repeated calls don't stack listeners or
        // duplicate tabs.
        tabs.clearOnTabSelectedListeners();
        tabs.removeAllTabs();
        // Null seasons leave an empty tab row with no listener.
        if (seasons == null) {
            return;
        }
        for (KeyValueModel season : seasons) {
            // Passing false adds without selecting, so no tab is chosen until the end of this
            // method.
            tabs.addTab(tabs.newTab().setText(season.getValue()).setTag(season.getKey()), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedSeasonIndex = tab.getPosition();
                if (view != null && tab.getTag() != null) {
                    view.onSeasonSelected(tab.getTag().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is in place first, so selecting the initial tab also reports its key
        // through onSeasonSelected. An out-of-range value such as -1 leaves no tab chosen and
        // selectedSeasonIndex unchanged.
        if (selected >= 0 && selected < tabs.getTabCount()) {
            tabs.getTabAt(selected).select();
            selectedSeasonIndex = selected;
        }
    }

    public int getSelectedSeasonIndex() {
        return selectedSeasonIndex;
    }

    public void setHeroItem(TeaserItem heroItem) {
        this.heroItem = heroItem;
        notifyChange();
    }

    public TeaserItem getHeroItem() {
        return heroItem;
    }

    public boolean isReloadNeeded() {
        return reloadNeeded;
    }

    public void setReloadNeeded(boolean reloadNeeded) {
        this.reloadNeeded = reloadNeeded;
    }

    /**
     * Reads the theme at each call, so it follows theme changes.
     */
    public StylingModel getAppStyle() {
        return themeRepository.getTheme().getStylingModel();
    }

    public TitleFader getTitleFader() {
        return titleFader;
    }
}
