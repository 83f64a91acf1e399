/*
 * Checks that ApiMenuMapper sorts navigation entries by their align value: left into the drawer
 * list, right into the toolbar, bottom into the drawer's bottom item. It also checks the
 * placeholder paths filled in for settings, search and guide entries that arrive without a path.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.sinclairapi.data.response.menu.MenuResponse;
import com.google.gson.Gson;

import org.junit.Test;

public class ApiMenuMapperTest {

    private static FullMenuModel map(String json) {
        // A plain Gson is enough here; no custom adapter is registered for menu JSON.
        return ApiMenuMapper.fromMenuResponse(new Gson().fromJson(json, MenuResponse.class));
    }

    @Test
    public void alignmentSplitsDrawerBottomAndToolbarItems() {
        FullMenuModel menu = map("{\"navigation\":["
                + "{\"align\":\"left\",\"title\":\"Home\",\"type\":\"OTTPage\",\"path\":\"/home\",\"focusable\":true,"
                + " \"children\":[{\"align\":\"left\",\"title\":\"News\",\"type\":\"OTTPage\",\"path\":\"/news\"}]},"
                + "{\"align\":\"right\",\"title\":\"Search\",\"type\":\"OTTSearch\",\"path\":\"/search\",\"tag\":\"search\"},"
                + "{\"align\":\"left\",\"title\":\"Guide\",\"type\":\"OTTEpg\",\"path\":\"/epg\",\"icon_active\":\"on.png\"},"
                + "{\"align\":\"bottom\",\"title\":\"Settings\",\"type\":\"OTTSettings\",\"path\":\"/settings\"}]}");

        // Only the two left-aligned entries land in the drawer list; Search and Settings go to
        // their own slots.
        assertEquals(2, menu.getDrawerMenuItems().size());
        ApiMenuModel home = menu.getDrawerMenuItems().get(0);
        assertEquals("Home", home.getTitle());
        // focusable true becomes isSelectable.
        assertTrue(home.isSelectable());
        assertEquals("/news", home.getChildren().get(0).getPath());
        // Index 1 is Guide, because the right-aligned Search between Home and Guide was moved out.
        assertEquals("on.png", menu.getDrawerMenuItems().get(1).getIconActive());
        assertEquals("Search", menu.getToolbarMenuModel().getTitle());
        assertEquals("search", menu.getToolbarMenuModel().getTag());
        assertEquals("Settings", menu.getDrawerBottomMenuItem().getTitle());
    }

    @Test
    public void missingPathsOfSettingsSearchAndEpgGetPlaceholders() {
        FullMenuModel menu = map("{\"navigation\":["
                + "{\"align\":\"left\",\"title\":\"Settings\",\"type\":\"OTTSettings\"},"
                + "{\"align\":\"left\",\"title\":\"Search\",\"type\":\"OTTSearch\",\"path\":\"\"},"
                + "{\"align\":\"left\",\"title\":\"Guide\",\"type\":\"OTTEpg\"},"
                + "{\"align\":\"left\",\"title\":\"Home\",\"type\":\"OTTPage\"}]}");

        assertEquals("missing-settings-path", menu.getDrawerMenuItems().get(0).getPath());
        // An empty path counts as missing, just as an absent one does.
        assertEquals("missing-search-path", menu.getDrawerMenuItems().get(1).getPath());
        assertEquals("missing-epg-path", menu.getDrawerMenuItems().get(2).getPath());
        // Only settings, search and guide entries get a placeholder; a page entry keeps its null
        // path.
        assertNull(menu.getDrawerMenuItems().get(3).getPath());
    }
}
