/*
 * Checks that ApiSearchMapper keeps search result pages in their input order, copies each page's
 * title, content path and component uuid, and turns the list type string into a SearchType.
 */
package com.drabelix.dal.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.search.SearchType;
import com.drabelix.sinclairapi.data.response.search.SearchPageResponse;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

public class ApiSearchMapperTest {

    private static SearchPageResponse parse(String json) {
        return new Gson().fromJson(json, SearchPageResponse.class);
    }

    @Test
    public void resultPagesKeepOrderAndGetTheirListType() {
        List<ApiSearchPage> pages = ApiSearchMapper.fromSearchPageResponse(parse("{\"page\":["
                + "{\"title\":\"Shows\",\"type\":\"SHOW_TEASER_LIST\",\"content\":\"/s/shows\",\"pageComponentUuid\":\"u1\"},"
                + "{\"title\":\"Episodes\",\"type\":\"EPISODE_TEASER_LIST\",\"content\":\"/s/episodes\"},"
                + "{\"title\":\"Other\",\"type\":\"GRID_TEASER_LIST\"}]}"));

        assertEquals(3, pages.size());
        assertEquals("Shows", pages.get(0).getTitle());
        assertEquals(SearchType.Show, pages.get(0).getType());
        assertEquals("/s/shows", pages.get(0).getContent());
        assertEquals("u1", pages.get(0).getPageComponentUuid());
        assertEquals(SearchType.Episode, pages.get(1).getType());
        // A type that is neither a show list nor an episode list gives a null type, but the page
        // is still kept.
        assertNull(pages.get(2).getType());
    }
}
