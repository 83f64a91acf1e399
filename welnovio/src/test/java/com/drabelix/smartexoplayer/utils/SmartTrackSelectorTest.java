/*
 * Tests SmartTrackSelector's audio, text and video choices. Each test builds track groups from
 * small Format builders and passes a support table to the select method. That table has a row per
 * group and a column per track, filled with the HANDLED, HANDLED_ADAPTIVE and EXCEEDS levels. For
 * video, a null factory asks for one fixed track, and an AdaptiveTrackSelection.Factory asks for
 * an adaptive set. The last two tests check how TrackPreferences and the selector feed each other:
 * the first automatic pick is written back into them, and any change to the attached preferences
 * asks for a new selection through the listener given to init.
 */
package com.drabelix.smartexoplayer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The track choices the player makes for program B's videos: audio and subtitles follow the
 * viewer's preferences, video the device's capabilities and the preferred limits.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartTrackSelectorTest {
    /** Format support: handled, and handled with seamless adaptation. */
    private static final int HANDLED = 4;
    /**
     * The plain handled level in the low bits is ORed with the adaptive flag 16, giving 20.
     */
    private static final int HANDLED_ADAPTIVE = 4 | 16;
    /** Format support: beyond the renderer's capabilities. */
    private static final int EXCEEDS = 3;

    /**
     * JUnit creates a new test instance per test, so each test gets a selector with no preferences
     * attached until it calls setPreferences.
     */
    private final SmartTrackSelector selector = new SmartTrackSelector(null);

    /**
     * Channel count and sample rate are the same for every audio track, so only the id and the
     * language can set tracks apart.
     */
    private static Format audio(String id, String language) {
        return new Format.Builder().setId(id).setLanguage(language).setSampleMimeType("audio/mp4a-latm")
                .setChannelCount(2).setSampleRate(48000).build();
    }

    /**
     * selectionFlags carries C.SELECTION_FLAG_DEFAULT on the track that should win under the
     * DEFAULT preference.
     */
    private static Format text(String id, String language, int selectionFlags) {
        return new Format.Builder().setId(id).setLanguage(language).setSampleMimeType("text/vtt")
                .setSelectionFlags(selectionFlags).build();
    }

    /**
     * Tracks differ only in size and peak bitrate, the values the fixed and the adaptive choices
     * compare.
     */
    private static Format video(int width, int height, int bitrate) {
        return new Format.Builder().setSampleMimeType("video/avc").setWidth(width).setHeight(height)
                .setPeakBitrate(bitrate).build();
    }

    @Test
    public void audioFollowsThePreferredLanguage() {
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(audio("a1", "en")), new TrackGroup(audio("a2", "de")));

        // The preference is the three-letter "deu" while the track says "de"; choosing a2 shows
        // that the two forms of a language code are matched.
        ExoTrackSelection.Definition definition = selector.selectAudioTrack(groups,
                new int[][] {{HANDLED}, {HANDLED}}, TrackPreference.forLanguage("deu"), null);

        assertEquals("a2", definition.group.getFormat(definition.tracks[0]).id);
    }

    @Test
    public void audioWithinCapabilitiesWinsOverTheMatchingLanguage() {
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(audio("a1", "en")), new TrackGroup(audio("a2", "de")));

        // The German track matches the language but exceeds the renderer, and a1 winning shows
        // that capability is checked before language.
        ExoTrackSelection.Definition definition = selector.selectAudioTrack(groups,
                new int[][] {{HANDLED}, {EXCEEDS}}, TrackPreference.forLanguage("de"), null);

        assertEquals("a1", definition.group.getFormat(definition.tracks[0]).id);
    }

    @Test
    public void disabledSubtitlesSelectNoTextTrack() {
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(text("s1", "en", C.SELECTION_FLAG_DEFAULT)));

        // With subtitles disabled the selector returns null rather than a definition, even though
        // a default-flagged track exists.
        assertNull(selector.selectTextTrack(groups, new int[][] {{HANDLED}}, TrackPreference.DISABLED));
    }

    @Test
    public void defaultSubtitlesPreferTheTrackMarkedDefault() {
        TrackGroupArray groups = new TrackGroupArray(
                new TrackGroup(text("s1", "en", 0)),
                new TrackGroup(text("s2", "fr", C.SELECTION_FLAG_DEFAULT)));

        // s2 wins although s1 comes first and is English, because only s2 carries the default
        // flag.
        ExoTrackSelection.Definition definition = selector.selectTextTrack(groups,
                new int[][] {{HANDLED}, {HANDLED}}, TrackPreference.DEFAULT);

        assertEquals("s2", definition.group.getFormat(definition.tracks[0]).id);
    }

    @Test
    public void subtitlesChosenByNameMatchTheSideLoadedTrackName() {
        // Side-loaded subtitles carry their display name as the format id.
        TrackGroupArray groups = new TrackGroupArray(
                new TrackGroup(text("English", "en", C.SELECTION_FLAG_DEFAULT)),
                new TrackGroup(text("English (CC)", "en", 0)));

        // Both tracks are English, and one is flagged default, so only the name (kept as the
        // format id) can pick group 1.
        ExoTrackSelection.Definition definition = selector.selectTextTrack(groups,
                new int[][] {{HANDLED}, {HANDLED}}, TrackPreference.forName("English (CC)"));

        assertEquals(1, groups.indexOf(definition.group));
    }

    @Test
    public void fixedVideoTakesTheLargestPlayableTrack() {
        TrackGroup group = new TrackGroup(video(1280, 720, 3_000_000), video(1920, 1080, 6_000_000), video(3840, 2160, 16_000_000));

        // A null factory asks for a single fixed track; the 4K track exceeds the renderer, so
        // 1080p at index 1 is the largest left.
        ExoTrackSelection.Definition definition = selector.selectVideoTrack(new TrackGroupArray(group),
                new int[][] {{HANDLED, HANDLED, EXCEEDS}}, null);

        assertArrayEquals(new int[] {1}, definition.tracks);
    }

    @Test
    public void fixedVideoBeyondCapabilitiesTakesTheLeastDemandingTrack() {
        TrackGroup group = new TrackGroup(video(1920, 1080, 6_000_000), video(1280, 720, 3_000_000));

        // When no track is playable, the smaller 720p track is chosen, though it is listed second.
        ExoTrackSelection.Definition definition = selector.selectVideoTrack(new TrackGroupArray(group),
                new int[][] {{EXCEEDS, EXCEEDS}}, null);

        assertArrayEquals(new int[] {1}, definition.tracks);
    }

    @Test
    public void adaptiveVideoKeepsWithinThePreferredHeight() {
        TrackPreferences preferences = new TrackPreferences();
        preferences.maxVideoHeight = 720;
        selector.setPreferences(preferences);
        TrackGroup group = new TrackGroup(video(640, 360, 1_000_000), video(1280, 720, 3_000_000), video(1920, 1080, 6_000_000));

        // With the 720p height limit, the adaptive set keeps the 360p and 720p tracks (indices 0
        // and 1) and drops 1080p.
        ExoTrackSelection.Definition definition = selector.selectVideoTrack(new TrackGroupArray(group),
                new int[][] {{HANDLED_ADAPTIVE, HANDLED_ADAPTIVE, HANDLED_ADAPTIVE}}, new AdaptiveTrackSelection.Factory());

        assertArrayEquals(new int[] {0, 1}, definition.tracks);
    }

    @Test
    public void theFirstAudioPickBecomesThePreferenceUntilTheViewerChooses() {
        TrackPreferences preferences = new TrackPreferences();
        selector.setPreferences(preferences);
        TrackGroupArray groups = new TrackGroupArray(new TrackGroup(audio("a1", "es")));

        // The preferences start with no audio choice; after the first selection they hold the
        // language that was picked, "es".
        selector.selectAudioTrack(groups, new int[][] {{HANDLED}}, preferences.getAudio(), null);
        assertEquals("es", preferences.getAudio().getLanguage());

        preferences.setAudio(TrackPreference.forLanguage("en"));
        selector.selectAudioTrack(groups, new int[][] {{HANDLED}}, preferences.getAudio(), null);
        // Once the viewer has chosen "en", a later selection leaves that choice in place, even
        // though only a Spanish track exists.
        assertEquals("en", preferences.getAudio().getLanguage());
    }

    @Test
    public void changingThePreferencesInUseAsksForANewSelection() {
        int[] invalidations = new int[1];
        // The lambda counts the invalidations the selector requests; the null second argument is
        // passed unchanged.
        selector.init(() -> invalidations[0]++, null);
        TrackPreferences old = new TrackPreferences();
        selector.setPreferences(old);
        TrackPreferences current = new TrackPreferences();
        selector.setPreferences(current);
        // Each setPreferences call asks for a new selection once, so the two calls give 2.
        assertEquals(2, invalidations[0]);

        current.setSubtitles(TrackPreference.DISABLED);
        // Changing the preferences now attached triggers one more invalidation.
        assertEquals(3, invalidations[0]);

        // The replaced preferences no longer drive the selector.
        old.setSubtitles(TrackPreference.DISABLED);
        assertEquals(3, invalidations[0]);
    }
}
