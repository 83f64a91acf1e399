/*
 * Opens the Guide from the menu and waits until the grid has three channels and the third one's
 * events have loaded. It then checks each channel's programmes: one on now, the first one starting
 * no later than now, and the last one ending at least 20 hours ahead. It also checks the channel
 * order and the categories. Finally, signed in, a tap on the news channel's current programme must
 * start the player with that channel's teaser.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drabelix.androidcore.epg.EpgView;
import com.drabelix.androidcore.epg.model.EpgCategory;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgData;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job B4: the guide lists the channels by category, then the programmes of the day ahead on each;
 * the programme on now plays its channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideTest {

    @Test
    public void guideShowsTheChannelsAndTheirProgrammesFromNow() {
        MainActivity main = ProgramB.startMain();
        Screens.openFromMenu(main, "Guide");
        GuideFragment guide = (GuideFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
        EpgView grid = main.findViewById(R.id.epg_view);
        // Waits on the last channel's events as well, so that every channel's programmes have
        // loaded before they are read.
        ProgramB.settleUntil(20_000, () -> grid.getEpgData() != null && grid.getEpgData().getChannelCount() == 3
                && !guide.getEventsForChannel(grid.getEpgData().getChannel(2)).isEmpty());

        List<String> channels = new ArrayList<>();
        // Read after loading, so a programme that has just ended cannot pass as current.
        long now = System.currentTimeMillis();
        for (int i = 0; i < grid.getEpgData().getChannelCount(); i++) {
            EpgChannel channel = grid.getEpgData().getChannel(i);
            channels.add(channel.getId());
            List<EpgEvent> events = guide.getEventsForChannel(channel);
            assertNotNull(channel.getId() + " has a programme on now", guide.getCurrentEventOf(channel));
            // The first programme must not start in the future, so the list covers the present
            // moment.
            assertFalse(events.get(0).getStartTime() > now);
            // "A day ahead" is checked loosely: the last programme must end 20 hours after now or
            // later.
            assertTrue("a day ahead", events.get(events.size() - 1).getEndTime() >= now + TimeUnit.HOURS.toMillis(20));
        }
        assertEquals(Arrays.asList("wnv-news", "wnv-sports", "wnv-plus"), channels);
        assertEquals(Arrays.asList("News", "Sports", "Entertainment"),
                ((EpgData) grid.getEpgData()).getCategories().stream().map(EpgCategory::getCategoryName).toList());

        // The programme on now, tapped, plays its channel (once the viewer is signed in).
        PlayerTest.signIn("viewer@welnovio.example", "harbor-lights-42");
        EpgChannel news = grid.getEpgData().getChannel(0);
        guide.onEventClicked(0, 0, guide.getCurrentEventOf(news));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The teaser is passed as a serializable extra, keyed by the string resource
        // extra_teaser_model.
        ApiTeaserModel teaser = (ApiTeaserModel) next.getSerializableExtra(main.getString(R.string.extra_teaser_model));
        assertEquals("wnv-news", teaser.getChannelIdent());
    }
}
