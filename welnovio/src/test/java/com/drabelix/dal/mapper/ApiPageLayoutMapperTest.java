/*
 * Checks how ApiPageLayoutMapper turns page-layout JSON into rows. Each row's type string becomes
 * a TeaserType, its title fields and selection flag are read, and the row's button becomes a
 * teaser. The ThumbnailAdapter is registered because content objects in the layout are read
 * through it.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;
import com.drabelix.sinclairapi.data.response.common.ParsedComponent;
import com.drabelix.sinclairapi.data.response.pagelayout.PageLayoutResponse;
import com.drabelix.sinclairapi.data.typeadapter.ThumbnailAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class ApiPageLayoutMapperTest {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ParsedComponent.Content.class, new ThumbnailAdapter())
            .create();

    private static ApiPageLayoutModel map(String json) {
        return ApiPageLayoutMapper.fromPageLayoutResponse(GSON.fromJson(json, PageLayoutResponse.class));
    }

    @Test
    public void rowTypesTitlesAndSelectionAreMapped() {
        // Three rows: a known hero type, a featured-shows list and an unknown type.
        ApiPageLayoutModel layout = map("{\"content\":\"/home\",\"page\":["
                + "{\"type\":\"HERO_TEASER\",\"title\":\"Top\",\"content\":\"/t/hero\",\"displayTitle\":\"\"},"
                + "{\"type\":\"FEATURED_SHOWS_TEASER_LIST\",\"title\":\"Shows\",\"displayTitle\":\"Our shows\",\"selected\":\"TRUE\"},"
                + "{\"type\":\"NEW_KIND_OF_LIST\",\"title\":\"Later\"}]}");

        assertEquals("/home", layout.getContent());
        ApiPageModel hero = layout.getPage().get(0);
        assertEquals(TeaserType.Hero, hero.getType());
        assertEquals("/t/hero", hero.getContentPath());
        // An empty displayTitle still counts as visible; the third row, which lacks the field,
        // does not.
        assertTrue(hero.isTitleVisible());
        // A missing selected field reads as false.
        assertFalse(hero.isSelected());
        ApiPageModel shows = layout.getPage().get(1);
        // Featured-shows lists are shown as poster lists.
        assertEquals(TeaserType.Poster_list, shows.getType());
        assertEquals("Our shows", shows.getDisplayTitle());
        // The string "TRUE" reads as selected.
        assertTrue(shows.isSelected());
        ApiPageModel later = layout.getPage().get(2);
        // An unknown type string falls back to a grid list instead of failing.
        assertEquals(TeaserType.Grid_list, later.getType());
        assertFalse(later.isTitleVisible());
    }

    @Test
    public void pageButtonBecomesATeaserWithTheFirstStation() {
        // The button's action config lists two stations, and only the first is kept.
        ApiPageLayoutModel layout = map("{\"page\":[{\"type\":\"FULL_SCREEN_CARD\",\"title\":\"Pick\","
                + "\"button\":{\"category\":\"OTTLink\",\"guid\":{\"content\":\"b1\"},\"media:content\":{\"url\":\"/city\","
                + "\"sinclair:action\":\"select_city\",\"media:title\":{\"content\":\"Choose\"},"
                + "\"sinclair:action_config\":{\"city\":\"Austin\",\"station\":[\"KXAN\",\"KVUE\"]}}}},"
                + "{\"type\":\"GRID_TEASER_LIST\",\"title\":\"Plain\"}]}");

        ApiTeaserModel button = layout.getPage().get(0).getButton();
        assertEquals("select_city", button.getAction());
        assertEquals("Choose", button.getTitle());
        // The media URL fills both the link and the document URL.
        assertEquals("/city", button.getLink());
        assertEquals("/city", button.getDocumentUrl());
        assertEquals("KXAN", button.getActionValue());
        // The city becomes the additional value.
        assertEquals("Austin", button.getAdditionalValue());
        // A row without a button still gets a button teaser with an empty title, so callers do not
        // need a null check.
        assertEquals("", layout.getPage().get(1).getButton().getTitle());
    }
}
