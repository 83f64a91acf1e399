/*
 * Tests the app's data access layer for the channel list, the programme guide over a time range,
 * guide retries against a failing gateway and a live channel's playback status. Each test runs on
 * a fresh AppDal from startUp and calls its dal with a callback through await, which yields the
 * result checked afterwards; awaitFailure stands in where the call must fail. A local HTTP server
 * plays the gateway in the timeout test, so that test does not depend on the app's theme URLs.
 */
package com.drabelix.dal;

import static com.drabelix.dal.AppDal.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.dal.model.epg.EpgChannelBundleModel;
import com.drabelix.dal.model.epg.EpgChannelModel;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgNewApiRequest;
import com.drabelix.dal.model.epg.EpgProgramModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs B4 and B8: the channel list, the guide for a time range, a live channel's status. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndPlaybackTest {

    private AppDal app;

    /**
     * Runs before every test, so no AppDal state carries over from one test to the next.
     */
    @Before
    public void startUp() {
        app = AppDal.started();
    }

    @Test
    public void channelListNamesEveryChannel() {
        EpgDataModel channels = await(cb -> app.dal.getChannels(app.theme.getChannelList(), cb));
        List<EpgChannelModel> list = channels.getEpgChannelBundleModels().get(0).getEpgChannelModels();
        // The order matters: index 1 below is wnv-sports, the channel the status test expects to
        // be blocked.
        assertEquals(List.of("wnv-news", "wnv-sports", "wnv-plus"), list.stream().map(EpgChannelModel::getChannelId).toList());
        // The sports channel's first restriction is a provider (MVPD) one, which matches its
        // blocked status further down.
        assertTrue(list.get(1).getRestrictionModels().get(0).isMvpdRestriction());
    }

    @Test
    public void guideHoldsTheProgrammesOfTheTimeRange() {
        // The start (six hours ago) and the days (two) reach the server as the request's own.
        Instant from = Instant.now().truncatedTo(ChronoUnit.HOURS).minus(6, ChronoUnit.HOURS);
        // Two days after the start, matching the day count of 2 in the request; if now is 14:37,
        // from is 08:00 and to is 08:00 two days later.
        Instant to = from.plus(2, ChronoUnit.DAYS);
        EpgNewApiRequest request = new EpgNewApiRequest("wnv-news,wnv-sports", String.valueOf(from.getEpochSecond()), 2);
        EpgDataModel guide = await(cb -> app.dal.getEpgForChannels(app.theme.getChannelInfo(), request, cb));
        // One bundle per requested channel id, so the two comma-joined ids give two bundles.
        assertEquals(2, guide.getEpgChannelBundleModels().size());
        for (EpgChannelBundleModel bundle : guide.getEpgChannelBundleModels()) {
            List<EpgProgramModel> programmes = bundle.getEpgProgramModels();
            assertFalse(programmes.isEmpty());
            assertFalse(programmes.get(0).getStartTime().after(Date.from(from)));
            // With the check above, the first and last programmes reach to both ends of the range.
            assertFalse(programmes.get(programmes.size() - 1).getEndTime().before(Date.from(to)));
            for (EpgProgramModel p : programmes) {
                assertEquals(bundle.getEpgChannelModels().get(0).getChannelId(), p.getChannelId());
                // A programme counts if it overlaps the range at all, so one that runs across a
                // boundary passes.
                assertTrue(p.getEndTime().after(Date.from(from)) && p.getStartTime().before(Date.from(to)));
            }
        }
        // An unknown channel with an empty start must fail rather than return an empty guide.
        AppDal.<EpgDataModel>awaitFailure(cb -> app.dal.getEpgForChannels(app.theme.getChannelInfo(),
                new EpgNewApiRequest("wnv-nowhere", "", 1), cb));
    }

    @Test
    public void aGuideThatKeepsTimingOutIsAskedOnceMoreThenFails() throws IOException {
        // A gateway that answers every request with 504 and no body.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back when the URL is built.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", exchange -> {
            asked.incrementAndGet();
            // A length of -1 sends the 504 with no response body.
            exchange.sendResponseHeaders(504, -1);
            exchange.close();
        });
        gateway.start();
        try {
            String url = "http://localhost:" + gateway.getAddress().getPort() + "/epg/";
            AppDal.<EpgDataModel>awaitFailure(cb -> app.dal.getEpgForChannels(url, new EpgNewApiRequest("wnv-news", "", 1), cb));
            // Two requests reached the gateway: the first and a single retry before the failure.
            assertEquals(2, asked.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            gateway.stop(0);
        }
    }

    @Test
    public void channelStatusPlaysFreeChannelsAndBlocksProviderChannels() {
        ApiTeaserModel news = await(cb -> app.dal.getChannelStatus(app.theme.getChannelStatus(), "wnv-news", cb));
        assertTrue(news.isLive());
        assertEquals("allow", news.getStatus().getState());
        assertTrue(news.getVideoUrl().endsWith(".m3u8"));

        ApiTeaserModel sports = await(cb -> app.dal.getChannelStatus(app.theme.getChannelStatus(), "wnv-sports", cb));
        assertEquals("blocked", sports.getStatus().getState());
        assertTrue(sports.getStatus().getReason().startsWith("mvpd://"));
        assertNull(sports.getVideoUrl());
    }
}
