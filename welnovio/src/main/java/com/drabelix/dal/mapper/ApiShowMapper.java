/*
 * Reshapes an already mapped page layout into a show detail model by walking its pages once, in
 * order. Hero pages supply the hero teaser. Season-type pages are merged into seasons keyed by
 * page title, with one group per page. Plain list types become standalone groups. Season teasers
 * are stamped with the show name taken from the hero teaser, so a Hero page must come before the
 * season pages for that name to be set.
 */
package com.drabelix.dal.mapper;

import com.drabelix.androidcore.utils.KeyValueModel;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.show.ApiGroupListModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiSeasonListModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;

import java.util.ArrayList;
import java.util.List;

public class ApiShowMapper {

    public static ShowDetailModel fromShowResponse(ApiPageLayoutModel model) {
        ShowDetailModel showDetailModel = new ShowDetailModel();
        ApiTeaserModel mediaTeaser = null;
        List<ApiSeasonListModel> apiSeasonListModels = new ArrayList<>();
        List<KeyValueModel> apiSeasonIds = new ArrayList<>();
        List<ApiGroupListModel> apiGroupListModels = new ArrayList<>();
        // Pages of other types add nothing, and neither does any page whose teaser list is null.
        for (ApiPageModel apiPageModel : model.getPage()) {

            if (apiPageModel.getApiTeaserModels() == null) continue;

            if (apiPageModel.getType() == TeaserType.Hero && !apiPageModel.getApiTeaserModels().isEmpty()) {
                // Takes the first teaser of a Hero page; an empty teaser list is skipped. A later
                // Hero page replaces an earlier one.
                mediaTeaser = apiPageModel.getApiTeaserModels().get(0);
                showDetailModel.setHeroTeaser(mediaTeaser);
            }
            if (apiPageModel.getType() == TeaserType.Season_list || apiPageModel.getType() == TeaserType.SeasonGrid_list) {
                // Season pages that share a title are merged. For example, two Season_list pages
                // titled "Season 1", with display titles "Episodes" and "Extras", give one season
                // holding two groups. The season's selected flag and uuid come from the first of
                // those pages.
                ApiSeasonListModel apiSeasonListModel = getSeasonListModel(apiSeasonListModels, apiPageModel.getTitle());
                if (apiSeasonListModel == null) {
                    apiSeasonListModel = new ApiSeasonListModel();
                    apiSeasonListModel.setId(apiPageModel.getTitle());
                    apiSeasonListModel.setSelected(apiPageModel.isSelected());
                    apiSeasonListModel.setUuid(apiPageModel.getPageComponentUuid());
                    apiSeasonListModel.setGroups(new ArrayList<>());
                    apiSeasonListModels.add(apiSeasonListModel);
                    // Each selector entry uses the title as both key and value. There is one entry
                    // per distinct season title, in first-seen order.
                    apiSeasonIds.add(new KeyValueModel(apiSeasonListModel.getId(),  apiPageModel.getTitle()));
                }

                ApiGroupListModel apiGroupListModel = new ApiGroupListModel();
                apiGroupListModel.setSeasonId(apiSeasonListModel.getId());
                apiGroupListModel.setUuid(apiPageModel.getPageComponentUuid());
                apiGroupListModel.setTitle(apiPageModel.getDisplayTitle());
                apiGroupListModel.setTeasers(new ArrayList<>());

                // The teaser models are changed in place, so the same objects in the source page
                // also carry the show and season names afterwards.
                for (ApiTeaserModel teaserModel : apiPageModel.getApiTeaserModels()) {
                    if (showDetailModel.getHeroTeaser() != null) {
                        teaserModel.setShowName(showDetailModel.getHeroTeaser().getTitle());
                    }
                    teaserModel.setSeasonName(apiSeasonListModel.getId());
                    apiGroupListModel.getTeasers().add(teaserModel);
                }

                // A season page with an empty teaser list adds no group, but its season is still
                // created and listed in the selector.
                if (apiGroupListModel.getTeasers().size() > 0) {
                    apiSeasonListModel.getGroups().add(apiGroupListModel);
                }
            }
            if (apiPageModel.getType() == TeaserType.Standard_list
                    || apiPageModel.getType() == TeaserType.Grid_list
                    || apiPageModel.getType() == TeaserType.Recommended_list
                    || apiPageModel.getType() == TeaserType.Poster_list
                    || apiPageModel.getType() == TeaserType.Latest_list) {
                ApiGroupListModel apiGroupListModel = new ApiGroupListModel();
                apiGroupListModel.setUuid(apiPageModel.getPageComponentUuid());
                apiGroupListModel.setTitle(apiPageModel.getDisplayTitle());
                apiGroupListModel.setTeasers(apiPageModel.getApiTeaserModels());

                apiGroupListModels.add(apiGroupListModel);
            }
        }

        // Groups and seasons stay unset on the result when none were found, rather than being set
        // to empty lists.
        if (!apiGroupListModels.isEmpty()) {
            showDetailModel.setGroups(apiGroupListModels);
        }

        if (!apiSeasonListModels.isEmpty()) {
            showDetailModel.setSeasons(apiSeasonListModels);
            showDetailModel.setSeasonSelectorData(apiSeasonIds);
        }

        return showDetailModel;
    }

    /**
     * Matches by id, which holds the page title. A null title never matches, so each null-titled
     * season page creates its own season.
     */
    private static ApiSeasonListModel getSeasonListModel(List<ApiSeasonListModel> apiSeasonListModels, String title) {
        for (ApiSeasonListModel model : apiSeasonListModels) {
            if (model.getId() != null && model.getId().equals(title)) {
                return model;
            }
        }
        return null;
    }
}
