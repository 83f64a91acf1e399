/*
 * Covers search, suggestions and a plain-text page. startUp reads the menu once to find the search
 * path from the drawer item typed OTTSearch, and every test builds its queries on that path.
 * Search returns pages whose content paths are fetched again through titles to get the actual
 * results.
 */
package com.drabelix.dal;

import static com.drabelix.dal.AppDal.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.search.ApiSearchBundle;
import com.drabelix.dal.model.search.ApiSearchPage;
import com.drabelix.dal.model.search.ApiSearchSuggestion;
import com.drabelix.dal.model.search.SearchType;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.ApiTeaserResponseModel;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs B5 and B11: search with suggestions, plain-text pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndTextTest {

    private AppDal app;
    /**
     * Set in startUp; if the menu has no OTTSearch item, orElseThrow makes every test error before
     * its body runs.
     */
    private String searchPath;

    @Before
    public void startUp() {
        app = AppDal.started();
        FullMenuModel menu = await(cb -> app.dal.getMenu(app.theme.getNavigation(), cb));
        searchPath = menu.getDrawerMenuItems().stream().filter(m -> "OTTSearch".equals(m.getType()))
                .map(ApiMenuModel::getPath).findFirst().orElseThrow();
    }

    private List<String> titles(String listPath) {
        // Fetches the teaser lists at listPath and keeps only the titles of the first list, in
        // their order.
        List<ApiTeaserResponseModel> lists = await(cb -> app.dal.getTeaserLists(listPath, cb));
        return lists.get(0).getApiTeaserModels().stream().map(ApiTeaserModel::getTitle).toList();
    }

    @Test
    public void searchFindsShowsAndEpisodesByText() {
        List<ApiSearchPage> pages = await(cb -> app.dal.search(searchPath, "harbor", cb));
        // Pages come in a fixed order: shows first, then episodes.
        assertEquals(List.of(SearchType.Show, SearchType.Episode), pages.stream().map(ApiSearchPage::getType).toList());
        assertEquals(List.of("Harbor Lights"), titles(pages.get(0).getContent()));
        List<String> episodes = titles(pages.get(1).getContent());
        // containsAll ignores order and extra titles; the next line checks that a title without
        // "harbor" is left out.
        assertTrue(episodes.containsAll(List.of("The Harbor Contract", "The Lamp", "Fog Bell")));
        assertFalse(episodes.contains("Sunday Stew"));
    }

    @Test
    public void suggestionsNameTitlesOrSayThereAreNone() {
        ApiSearchBundle some = await(cb -> app.dal.suggestions(searchPath, "harb", cb));
        assertTrue(some.getSuggestions().stream().map(ApiSearchSuggestion::getLabel).toList().contains("Harbor Lights"));
        ApiSearchBundle none = await(cb -> app.dal.suggestions(searchPath, "volcano", cb));
        // A query with no match still yields one suggestion, with an empty URL and a message that
        // names the query.
        assertTrue(none.getSuggestions().get(0).getUrl().isEmpty());
        assertTrue(none.getSuggestions().get(0).getMesage().contains("volcano"));
    }

    @Test
    public void plainTextPageIsServedAsText() {
        String terms = await(cb -> app.dal.getTextContent(app.theme.getCleengTermsLink(), cb));
        // The body is returned as a String, line break included.
        assertTrue(terms.startsWith("WNV Terms of Use\n"));
    }
}
