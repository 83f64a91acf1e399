/*
 * Builds the app menu from a navigation response: left-aligned items form the main list with one
 * level of children, while one right item and one bottom item fill separate slots. Each item is
 * copied into an ApiMenuModel, and items with no path get a placeholder path chosen by their type.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.sinclairapi.data.response.menu.MenuResponse;
import com.drabelix.sinclairapi.data.response.menu.Navigation;

import java.util.ArrayList;
import java.util.List;

public class ApiMenuMapper {

    private static ApiMenuModel createMenuModel(Navigation navigation) {
        ApiMenuModel apiMenuModel = new ApiMenuModel();
        apiMenuModel.setImage(navigation.getImage());
        apiMenuModel.setPath(navigation.getPath());
        // Runs after setPath so it tests the copied path; moving it earlier would test the model
        // before the path is set.
        fixMissingPath(navigation,apiMenuModel);
        apiMenuModel.setTitle(navigation.getTitle());
        apiMenuModel.setType(navigation.getType());
        apiMenuModel.setAlign(navigation.getAlign());
        apiMenuModel.setIcon(navigation.getIcon());
        apiMenuModel.setIconActive(navigation.getIcon_active());
        apiMenuModel.setTag(navigation.getTag());
        apiMenuModel.setSelectable(navigation.isSelectable());
        return apiMenuModel;
    }

    private static void fixMissingPath(Navigation navigation, ApiMenuModel apiMenuModel) {
        // A non-empty path is never replaced.
        if(apiMenuModel.getPath() == null || apiMenuModel.getPath().isEmpty()) {

            PageLayoutCategory category = PageLayoutCategory.valueFor(navigation.getType());
            // Starts from the existing null or empty path, which is kept for any type other than
            // Settings, Search or Epg, including when valueFor gives null.
            String path = apiMenuModel.getPath();
            if(category != null){
                switch(category){
                    case Settings:
                        path = "missing-settings-path";
                        break;
                    case Search:
                        path = "missing-search-path";
                        break;
                    case Epg:
                        path = "missing-epg-path";
                        break;
                }
            }
            apiMenuModel.setPath(path);
        }
    }

    public static FullMenuModel fromMenuResponse(MenuResponse menuResponse) {

        List<ApiMenuModel> apiMenuModels = new ArrayList<>();
        ApiMenuModel bottomMenuModel = null;
        ApiMenuModel rightMenuModel = null;

        for(Navigation navigation: menuResponse.getNavigation()){
            // A null align throws NullPointerException, since a switch on a String calls hashCode;
            // aligns other than left, right and bottom are dropped.
            switch(navigation.getAlign()){
                case "left":
                {
                    ApiMenuModel apiMenuModel = createMenuModel(navigation);
                    if (navigation.getChildren() != null) { //If there are no children, the children list will be null
                        List<ApiMenuModel> childrenList = new ArrayList<>();
                        // Children are built with createMenuModel only, so their own children are
                        // not mapped and menus go one level deep.
                        for(Navigation child : navigation.getChildren()){
                            childrenList.add(createMenuModel(child));
                        }
                        apiMenuModel.setChildren(childrenList);
                    }
                    apiMenuModels.add(apiMenuModel);
                }
                break;
                case "right":
                    // Each right or bottom item overwrites the one before, so the last in the
                    // response wins; both slots stay null when absent.
                    rightMenuModel = createMenuModel(navigation);
                    break;
                case "bottom":
                    bottomMenuModel = createMenuModel(navigation);
                   break;
            }
        }

        FullMenuModel model = new FullMenuModel(apiMenuModels, bottomMenuModel, rightMenuModel);
        return model;
    }

}
