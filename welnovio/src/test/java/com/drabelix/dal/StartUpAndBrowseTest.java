/*
 * Follows a viewer from start-up through browsing: the drawer menu, the home page's rows, a show's
 * seasons, an episode's document and the next episode. The helpers chain the steps: drawerItem
 * looks up an entry by title in a freshly fetched menu, page loads the layout at a path, and later
 * steps feed URLs taken from earlier results into new calls. Every menu lookup fetches the menu
 * again, so each one costs a round trip to the backend.
 */
package com.drabelix.dal;

import static com.drabelix.dal.AppDal.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.mapper.ApiShowMapper;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.pagelayout.ApiPageLayoutModel;
import com.drabelix.dal.model.pagelayout.ApiPageModel;
import com.drabelix.dal.model.show.ShowDetailModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserType;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs B1 to B3 and B6: the theme, the drawer menu, page layouts with their teaser rows, a show's seasons. */
@RunWith(RobolectricTestRunner.class)
public class StartUpAndBrowseTest {

    private AppDal app;

    @Before
    public void startUp() {
        app = AppDal.started();
    }

    /**
     * No caching; each call asks the backend again.
     */
    private FullMenuModel menu() {
        return await(cb -> app.dal.getMenu(app.theme.getNavigation(), cb));
    }

    private ApiMenuModel drawerItem(String title) {
        // Matches by exact title; orElseThrow fails the test with NoSuchElementException when no
        // entry has that title.
        return menu().getDrawerMenuItems().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElseThrow();
    }

    private ApiPageLayoutModel page(String path) {
        // The second argument is always null in these tests.
        return await(cb -> app.dal.getPageLayout(path, null, cb));
    }

    @Test
    public void menuHasTheDrawerItemsSettingsAndLogo() {
        FullMenuModel menu = menu();
        assertEquals("Home", menu.getDrawerMenuItems().get(0).getTitle());
        // The Shows entry has three child entries.
        assertEquals(3, drawerItem("Shows").getChildren().size());
        assertEquals("OTTSettings", drawerItem("Settings").getType());
        assertEquals("OTTText", drawerItem("Settings").getChildren().get(0).getType());
        // The logo sits in the toolbar slot, not in the drawer list.
        assertEquals("MenuLogo", menu.getToolbarMenuModel().getType());
    }

    @Test
    public void homePageRowsOfEveryKindComeWithTheirTeasers() {
        ApiPageLayoutModel home = page(drawerItem("Home").getPath());
        // Collecting to a set drops repeated kinds, so the comparison checks that exactly these
        // six kinds occur, with none extra and none missing.
        Set<TeaserType> kinds = home.getPage().stream().map(ApiPageModel::getType).collect(Collectors.toSet());
        assertEquals(EnumSet.of(TeaserType.Hero, TeaserType.Carousel_list, TeaserType.Standard_list,
                TeaserType.Poster_list, TeaserType.Latest_list, TeaserType.Feed_list), kinds);
        for (ApiPageModel row : home.getPage()) {
            // The failure message names the type of the empty row.
            assertFalse(row.getType() + " has teasers", row.getApiTeaserModels().isEmpty());
        }
        ApiPageModel liveNow = home.getPage().stream().filter(p -> "Live Now".equals(p.getTitle())).findFirst().orElseThrow();
        for (ApiTeaserModel channel : liveNow.getApiTeaserModels()) {
            assertTrue(channel.isLive());
            // Every teaser in the "Live Now" row is a live OTTFeed with a document URL to open.
            assertEquals("OTTFeed", channel.getContentType());
            assertNotNull(channel.getDocumentUrl());
        }
        assertNotNull(home.getStylingModel());
    }

    @Test
    public void showDetailHasSeasonsWhoseEpisodesPlay() {
        ApiTeaserModel show = page(drawerItem("Shows").getPath()).getPage().get(0).getApiTeaserModels().stream()
                .filter(t -> t.getTitle().equals("Harbor Lights")).findFirst().orElseThrow();
        // The show's document URL is loaded as a page layout, and ApiShowMapper turns it into a
        // hero teaser plus seasons.
        ShowDetailModel detail = ApiShowMapper.fromShowResponse(page(show.getDocumentUrl()));
        assertEquals("Harbor Lights", detail.getHeroTeaser().getTitle());
        assertEquals(2, detail.getSeasons().size());
        // First teaser of the first group of the first season.
        ApiTeaserModel episode = detail.getSeasons().get(0).getGroups().get(0).getTeasers().get(0);
        assertEquals("The Lamp", episode.getTitle());

        ApiTeaserModel document = await(cb -> app.dal.getVodDocument(episode.getDocumentUrl(), cb));
        assertTrue(document.isFinalDocument());
        assertEquals("blocked", document.getStatus().getState());
        // This episode is not yet playable: blocked, with a reason starting "cleeng+".
        assertTrue(document.getStatus().getReason().startsWith("cleeng+"));

        // Asks what follows kt-s1e2, with null as the third argument; the answer is allowed and
        // carries a video URL.
        ApiTeaserModel next = await(cb -> app.dal.getUpNextTeaser(app.theme.getUpnext_url(), "kt-s1e2", null, cb));
        assertEquals("The Fish Market", next.getTitle());
        assertEquals("allow", next.getStatus().getState());
        assertNotNull(next.getVideoUrl());
    }
}
