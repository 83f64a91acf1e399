/*
 * Tests the tracks button's toggle mode. After onTrackOptions lists exactly one audio and one
 * subtitle track, each click switches the subtitle preference between DISABLED and that track, and
 * a second audio track turns toggle mode off.
 */
package com.drabelix.smartexoplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's tracks button: with one audio and one subtitle track it switches the subtitles on
 * and off instead of opening the selection dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackSelectorTest {
    /**
     * The audio and subtitle entries share a language and a label and differ only in type.
     */
    private final TrackInfo english = new TrackInfo(TrackInfo.TYPE_AUDIO, "en", "English", null);
    private final TrackInfo englishSubtitles = new TrackInfo(TrackInfo.TYPE_SUBTITLES, "en", "English", null);
    private TrackPreferences preferences;
    private TrackSelector trackSelector;

    @Before
    public void setUp() {
        // A new selector with new preferences is built before every test, so no toggle state
        // carries over between tests.
        preferences = new TrackPreferences();
        trackSelector = new TrackSelector(RuntimeEnvironment.getApplication());
        trackSelector.setTrackPreferences(preferences);
    }

    @Test
    public void oneAudioAndOneSubtitleTrackToggleTheSubtitles() {
        // A video track is also listed, and it does not prevent toggle mode.
        trackSelector.onTrackOptions(Arrays.asList(english, englishSubtitles,
                new TrackInfo(TrackInfo.TYPE_VIDEO, null, "720p", null)));
        assertTrue(trackSelector.isInToggleMode());
        assertTrue(trackSelector.isToggleOn());

        // The first click turns the subtitles off by storing DISABLED in the shared preferences.
        trackSelector.onPlayerControlClickTracks();
        assertEquals(TrackPreference.DISABLED, preferences.getSubtitles());
        assertFalse(trackSelector.isToggleOn());

        trackSelector.onPlayerControlClickTracks();
        // The second click restores a preference made from the one subtitle track.
        assertEquals(TrackPreference.forTrackInfo(englishSubtitles), preferences.getSubtitles());
        assertTrue(trackSelector.isToggleOn());
    }

    @Test
    public void aSecondAudioTrackLeavesToggleMode() {
        // With two audio tracks, a click has a real choice to offer, so toggle mode is left.
        trackSelector.onTrackOptions(Arrays.asList(english, englishSubtitles,
                new TrackInfo(TrackInfo.TYPE_AUDIO, "de", "Deutsch", null)));

        assertFalse(trackSelector.isInToggleMode());
    }
}
