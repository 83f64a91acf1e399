package com.drabelix.smartexoplayer.utils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.f_2;
import com.google.android.exoplayer2.trackselection.h_2;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import m5.i0_2;

import s3.o1_2;
import s3.q0_2;
import s3.r1_2;

import s4.u0_2;
import s4.v0_2;

/**
 * Smart {@link f_2} that is aware of the {@link TrackPreferences}
 * <p>
 * Tracks selection is based on the {@link TrackPreferences}, that are set
 * using the {@link #setPreferences(TrackPreferences)} method.
 * <p>
 * The default {@link TrackTranslator} provides basic features, however you can
 * override or implement your own using the {@link #setTrackTranslator(TrackTranslator)}
 * method.
 */
public class SmartTrackSelector extends f_2 implements TrackPreferences.OnChangeListener {

    /**
     * Bonus score added to a track that is within the renderer capabilities.
     * <p>
     * The bonus is added only when scoring tracks and does not apply when selecting adaptive tracks.
     */
    private static final int WITHIN_RENDERER_CAPABILITIES_BONUS = 1000;
    private static final int[] NO_TRACKS = new int[0];
    /**
     * {@link h_2.b_2} that is used to create
     * dynamic {@link h_2} instances for adaptive tasks.
     */
    @Nullable
    private final h_2.b_2 adaptiveTrackSelectionFactory;
    /**
     * The current track preferences.
     */
    @NonNull
    private AtomicReference<TrackPreferences> preferencesReference;
    /**
     * The actual track translator. It allows to get a list of track information suitable
     * for UI display.
     */
    @NonNull
    private TrackTranslator trackTranslator = new DefaultTrackTranslator();
    /**
     * The audio session id used for tunneling, or 0 when tunneling is disabled.
     */
    private int tunnelingAudioSessionId = 0;

    public SmartTrackSelector(@Nullable h_2.b_2 adaptiveTrackSelectionFactory) {

        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
        TrackPreferences preferences = new TrackPreferences();
        // Registering before storing the preferences means every change to them from the start
        // triggers a new selection.
        preferences.addChangeListener(this);
        preferencesReference = new AtomicReference<>(preferences);
    }

    private static void filterAdaptiveVideoTrackCountForMimeType(
            u0_2 group,
            int[] formatSupport,
            int requiredMaskValue,
            @Nullable String mimeType,
            List<Integer> selectedTrackIndices,
            @NonNull TrackPreferences preferences) {

        for (int i = selectedTrackIndices.size() - 1; i >= 0; i--) {

            int trackIndex = selectedTrackIndices.get(i);
            if (!isSupportedAdaptiveVideoTrack(group.a(trackIndex), mimeType, formatSupport[trackIndex], requiredMaskValue, preferences)) {

                // remove(int) drops by position, not by the Integer value, and walking backwards
                // keeps the indices still to visit valid after each removal.
                selectedTrackIndices.remove(i);
            }
        }
    }

    private static int getAdaptiveAudioTrackCount(u0_2 group, int[] formatSupport, AudioConfigurationTuple configuration) {

        int count = 0;
        for (int i = 0; i < group.g; i++) {

            if (isSupportedAdaptiveAudioTrack(group.a(i), formatSupport[i], configuration)) {

                count++;
            }
        }
        return count;
    }

    /**
     * Picks the channel count, sample rate and MIME type combination with the most supported
     * tracks. On a tie the combination seen first is kept. Returns NO_TRACKS unless at least two
     * tracks match, because a single track cannot adapt.
     */
    private static int[] getAdaptiveAudioTracks(u0_2 group, int[] formatSupport) {

        AudioConfigurationTuple configurationWithMostTracks = null;
        int selectedConfigurationTrackCount = 0;

        Set<AudioConfigurationTuple> possibleConfigurations = new HashSet<>();
        for (int i = 0; i < group.g; i++) {

            q0_2 format = group.a(i);
            AudioConfigurationTuple configuration = new AudioConfigurationTuple(format.E, format.F, format.r);
            // The set skips combinations already counted, which relies on the tuple's equals and
            // hashCode agreeing.
            if (possibleConfigurations.add(configuration)) {

                int configurationCount = getAdaptiveAudioTrackCount(group, formatSupport, configuration);
                if (configurationCount > selectedConfigurationTrackCount) {

                    selectedConfigurationTrackCount = configurationCount;
                    configurationWithMostTracks = configuration;
                }
            }
        }

        if (selectedConfigurationTrackCount > 1) {

            int[] adaptiveIndices = new int[selectedConfigurationTrackCount];
            int index = 0;
            for (int i = 0; i < group.g; i++) {

                if (isSupportedAdaptiveAudioTrack(group.a(i), formatSupport[i], configurationWithMostTracks)) {

                    adaptiveIndices[index++] = i;
                }
            }
            return adaptiveIndices;

        } else {

            return NO_TRACKS;
        }
    }

    private static int getAdaptiveVideoTrackCountForMimeType(
            u0_2 group,
            int[] formatSupport,
            int requiredMaskValue,
            @Nullable String mimeType,
            @NonNull TrackPreferences preferences) {

        int adaptiveVideoTrackCount = 0;
        for (int i = 0; i < group.g; i++) {

            if (isSupportedAdaptiveVideoTrack(group.a(i), mimeType, formatSupport[i], requiredMaskValue, preferences)) {

                adaptiveVideoTrackCount++;
            }
        }

        return adaptiveVideoTrackCount;
    }

    /**
     * Returns the indices of video tracks in a {@link u0_2} that should be
     * used as part of an adaptive selection.
     *
     * @param group                    The {@link u0_2}.
     * @param formatSupport            The extent to which each format in {@code group} is supported.
     * @param allowMixedMimeTypes      Whether to allow adaptive selections containing mixed MIME types.
     * @param requiredAdaptiveSupport  A mask of adaptive support flags, at least one of which a track
     *                                 must have to be considered suitable.
     * @return An array holding the indices of the video tracks.
     */
    private int[] getAdaptiveVideoTracksForGroup(
            u0_2 group, int[] formatSupport,
            boolean allowMixedMimeTypes, int requiredAdaptiveSupport) {

        // Fewer than two tracks can never form an adaptive selection.
        if (group.g < 2) {

            return NO_TRACKS;
        }

        List<Integer> selectedTrackIndices = new ArrayList<>();
        for (int i = 0; i < group.g; i++) {

            selectedTrackIndices.add(i);
        }

        @Nullable String firstMimeType = null;
        if (!allowMixedMimeTypes) {

            // Select tracks belonging to the adaptive MIME type for which the selection is the
            // greatest.
            Set<String> adaptiveMimeTypes = new HashSet<>();
            int maxAdaptiveCount = 0;

            TrackPreferences preferences = preferencesReference.get();
            // The fallback instance supplies the default size, frame rate and bitrate limits if no
            // preferences are set.
            preferences = preferences != null ? preferences : new TrackPreferences();

            for (int i = 0; i < group.g; i++) {

                String mimeType = group.a(i).r;
                // Each distinct MIME type is counted once. The one with the most qualifying tracks
                // wins, and the first one seen wins a tie. If no track qualifies, firstMimeType
                // stays null and the filter removes every track anyway, giving NO_TRACKS.
                if (adaptiveMimeTypes.add(mimeType)) {

                    int countForMimeType = getAdaptiveVideoTrackCountForMimeType(group, formatSupport, requiredAdaptiveSupport, mimeType, preferences);
                    if (countForMimeType > maxAdaptiveCount) {

                        firstMimeType = mimeType;
                        maxAdaptiveCount = countForMimeType;
                    }
                }
            }
            filterAdaptiveVideoTrackCountForMimeType(group, formatSupport, requiredAdaptiveSupport, firstMimeType, selectedTrackIndices, preferences);
        }

        // An adaptive selection needs at least two tracks.
        return selectedTrackIndices.size() < 2 ? NO_TRACKS : o6.a_2.f(selectedTrackIndices);
    }

    /**
     * Audio format score based on track preferences.
     *
     * @param preference      The {@link TrackPreference} for the audio track.
     * @param format          The {@link q0_2} option.
     * @param rendererSupport The extent to which the renderer is capable of
     *                        supporting the format.
     */
    @SuppressWarnings("ConstantConditions")
    private int getAudioTrackScore(int rendererSupport, TrackPreference preference, q0_2 format) {

        if (preference.isDisabled()) {

            return 0;
        }

        int score = 0;
        // Flag 1 marks the default track
        if (preference.isDefault() && (format.j & 1) != 0) {

            // Prefer audio tracks marked as default
            score += 10;
        }

        if (preference.getName() != null && (TextUtils.equals(format.g, preference.getName()) || TextUtils.equals(trackTranslator.buildTrackName(format), preference.getName()))) {

            // Reward a track with the same name
            score += 10;
        }

        if (preference.getLanguage() != null && TextUtils.equals(i0_2.r0(preference.getLanguage()), i0_2.r0(format.i))) {

            // Reward a track with the same language
            score += 10;
        }

        if (preference.getFormat() != null) {

            // Reward format parameters similarity
            score += trackTranslator.getFormatCompareScore(preference.getFormat(), format);
        }

        // The bonus outweighs every preference match. With the default translator the most other
        // points are 10 + 10 + 10 + 19 = 49, so any track within capabilities beats any track that
        // exceeds them.
        if (isSupported(rendererSupport, false)) {

            // Reward capabilities
            score += WITHIN_RENDERER_CAPABILITIES_BONUS;
        }

        return score;
    }

    /**
     * Text format score based on track preferences.
     *
     * @param preference      The {@link TrackPreference} for the text track.
     * @param format          The {@link q0_2} option.
     * @param rendererSupport The extent to which the renderer is capable of
     *                        supporting the format.
     */
    @SuppressWarnings("ConstantConditions")
    private int getTextTrackScore(int rendererSupport, TrackPreference preference, q0_2 format) {

        int id = format.j;
        // Flag 1 marks the default track, flag 2 the forced track
        boolean isDefault = (id & 1) != 0;
        boolean isForced = (id & 2) != 0;

        if (preference.isDisabled()) {

            return 0;
        }

        int score = 0;
        if (preference.isDefault()) {

            // Prefer tracks as following:
            // 1. default, if matching
            // 2. forced, if matching
            if (isDefault) {

                score += 2;
            }

            if (isForced) {

                score++;
            }
        }

        if (preference.getName() != null && (TextUtils.equals(format.g, preference.getName()) || TextUtils.equals(trackTranslator.buildTrackName(format), preference.getName()))) {

            // Reward a track with the same name
            score += 10;
        }

        if (preference.getLanguage() != null) {

            // Prefer tracks as following:
            // 1. ones matching the requested language
            // 2. by extension, prioritize default and forced subtitles
            if (TextUtils.equals(i0_2.r0(preference.getLanguage()), i0_2.r0(format.i))) {

                score += 10;
            }

            // These add to the bonus from the isDefault block above. A default and forced track
            // under a default preference that also names a language gets 3 + 3 = 6 before any
            // language match.
            if (isDefault) {

                score += 2;
            }

            if (isForced) {

                score++;
            }
        }

        if (preference.getFormat() != null) {

            // Reward format parameters similarity
            score += trackTranslator.getFormatCompareScore(preference.getFormat(), format);
        }

        // With the default translator the other points top out at 3 + 10 + 13 + 19 = 45, below the
        // 1000 bonus, so preferences only order tracks within the same capability class.
        if (isSupported(rendererSupport, false)) {

            // Reward capabilities
            score += WITHIN_RENDERER_CAPABILITIES_BONUS;
        }

        return score;
    }

    private static boolean isSupportedAdaptiveAudioTrack(q0_2 format, int formatSupport, AudioConfigurationTuple configuration) {

        return isSupported(formatSupport, false)
                && format.E == configuration.channelCount && format.F == configuration.sampleRate
                && (configuration.mimeType == null || TextUtils.equals(configuration.mimeType, format.r));
    }

    private static boolean isSupportedAdaptiveVideoTrack(
            q0_2 format, @Nullable String mimeType,
            int formatSupport, int requiredMaskValue,
            @NonNull TrackPreferences preferences) {

        // Tracks must also stay within the preferred maximum size, frame rate and bitrate.
        return isSupported(formatSupport, false) && (formatSupport & requiredMaskValue) != 0
                && (format.w == -1 || format.w <= preferences.maxVideoWidth)
                && (format.x == -1 || format.x <= preferences.maxVideoHeight)
                && (format.y == -1 || format.y <= preferences.maxVideoFrameRate)
                && (format.n == -1 || format.n <= preferences.maxVideoBitrate)
                && (mimeType == null || i0_2.c(format.r, mimeType));
    }

    private static void maybeConfigureRenderersForTunneling(
            f_2.a_2 mappedTrackInfo,
            int[][][] renderersFormatSupport,
            o1_2[] rendererConfigurations,
            h_2[] trackSelections, int tunnelingAudioSessionId) {

        // Check whether we can enable tunneling. To enable tunneling we require exactly one audio and
        // one video renderer to support tunneling and have a selection.
        boolean enableTunneling = (tunnelingAudioSessionId != 0);
        int audioRendererIndex = -1;
        int videoRendererIndex = -1;
        if (enableTunneling) {

            boolean tunnelingAudioRendererExists = false;
            // A renderer counts only if it is audio or video, has a selection, and every selected
            // track carries the tunneling flag. Renderers of other types never block tunneling.
            for (int i = 0; i < mappedTrackInfo.c(); i++) {

                int trackType = mappedTrackInfo.e(i);
                h_2 trackSelection = trackSelections[i];
                // Track type 1 is audio, 2 is video
                if ((trackType == 1 || trackType == 2) && trackSelection != null && rendererSupportsTunneling(renderersFormatSupport[i], mappedTrackInfo.g(i), trackSelection)) {

                    if (trackType == 1) {

                        // A second tunneling audio renderer clears the flag, which keeps
                        // enableTunneling false even if a video renderer was found.
                        if (tunnelingAudioRendererExists) {

                            // Don't enable tunneling if we have more than one audio renderer with a selection.
                            tunnelingAudioRendererExists = false;
                            break;
                        }

                        tunnelingAudioRendererExists = true;
                        audioRendererIndex = i;

                    } else if (videoRendererIndex == -1) {

                        videoRendererIndex = i;

                    } else {
                        // Don't enable tunneling if we have more than one video renderer with a selection.
                        videoRendererIndex = -1;
                        break;
                    }
                }
            }

            // Enable tunneling if we have one audio and one video renderer with selections that support
            // it.
            enableTunneling &= tunnelingAudioRendererExists && videoRendererIndex != -1;
        }

        if (enableTunneling) {

            // Both renderers get the same configuration instance, built with the session id.
            // audioRendererIndex may still hold an index when tunneling is off, but it is only
            // read here.
            rendererConfigurations[audioRendererIndex] = rendererConfigurations[videoRendererIndex] = new o1_2(tunnelingAudioSessionId);
        }
    }

    private static boolean rendererSupportsTunneling(int[][] formatSupport, v0_2 tracks, h_2 selection) {

        if (selection == null) {

            return false;
        }

        int trackGroupIndex = tracks.b(selection.b());
        // Every track in the selection must carry the flag, so one track without it rules the
        // renderer out, adaptive selections included.
        for (int i = 0; i < selection.length(); i++) {

            int trackFormatSupport = formatSupport[trackGroupIndex][selection.i(i)];
            // 0x20 is the tunneling support flag
            if ((trackFormatSupport & 0x20) != 0x20) {

                return false;
            }
        }

        return true;
    }

    private h_2.a_2 selectAdaptiveVideoTrack(v0_2 groups, int[][] formatSupport, h_2.b_2 adaptiveTrackSelectionFactory) {

        for (int i = 0; i < groups.g; i++) {

            u0_2 group = groups.a(i);
            // 24 accepts any adaptive support
            int[] trackIndices = getAdaptiveVideoTracksForGroup(group, formatSupport[i], false, 24);
            if (trackIndices.length > 0) {

                return new h_2.a_2(group, trackIndices);
            }
        }

        return null;
    }

    private h_2.a_2 selectFixedVideoTrack(v0_2 groups, int[][] formatSupport) {

        int selectedBitrate = -1;
        int selectedPixelCount = -1;
        @Nullable u0_2 selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.g; groupIndex++) {

            u0_2 trackGroup = groups.a(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.g; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    q0_2 format = trackGroup.a(trackIndex);
                    boolean isWithinCapabilities = isSupported(trackFormatSupport[trackIndex], false);
                    // Any track within capabilities (1002) beats any track that exceeds them (2).
                    // The first supported track always wins over the initial score of 0, so the -1
                    // starting values are never compared.
                    int score = isWithinCapabilities ? 1002 : 2;

                    boolean isBetterTrack = score > selectedTrackScore;
                    if (score == selectedTrackScore) {
                        // Compare pixel count first, then bitrate. Tracks within capabilities prefer
                        // higher values, tracks exceeding capabilities prefer lower ones.
                        int comparison;
                        if (format.d() != selectedPixelCount) {

                            comparison = compareFormatValues(format.d(), selectedPixelCount);
                        } else {

                            comparison = compareFormatValues(format.n, selectedBitrate);
                        }
                        // For a 1080-line and a 720-line track within capabilities, the larger
                        // pixel count wins. Among tracks that exceed capabilities the smaller one
                        // wins, as the least demanding.
                        isBetterTrack = isWithinCapabilities ? comparison > 0 : comparison < 0;
                    }

                    if (isBetterTrack) {

                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedPixelCount = format.d();
                        selectedBitrate = format.n;
                        selectedTrackScore = score;
                    }
                }
            }
        }

        return selectedGroup == null ? null : new h_2.a_2(selectedGroup, selectedTrackIndex);
    }

    /**
     * Returns currently selected audio preference.
     */
    @NonNull
    public TrackPreference getAudioPreference() {

        TrackPreferences preferences = preferencesReference.get();
        // Falls back to the default preference while no preferences are set, so selection never
        // sees null.
        return preferences == null ? TrackPreference.DEFAULT : preferences.getAudio();
    }

    /**
     * Returns currently selected text preference.
     */
    @NonNull
    public TrackPreference getSubtitlesPreference() {

        TrackPreferences preferences = preferencesReference.get();
        return preferences == null ? TrackPreference.DEFAULT : preferences.getSubtitles();
    }

    /**
     * Called from {@link #selectTracks(f_2.a_2, int[][][], int[])} to select an audio track.
     * <p>
     * The difference done here is that the track preferences are used for selecting the track.
     */
    protected h_2.a_2 selectAudioTrack(v0_2 groups, int[][] formatSupport, TrackPreference preference, @Nullable h_2.b_2 adaptiveTrackSelectionFactory) {

        int selectedGroupIndex = -1;
        int selectedTrackIndex = -1;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.g; groupIndex++) {

            u0_2 trackGroup = groups.a(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.g; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    q0_2 format = trackGroup.a(trackIndex);
                    int score = getAudioTrackScore(trackFormatSupport[trackIndex], preference, format);
                    // Strictly greater keeps the earliest track on ties and needs a score above 0.
                    // A disabled preference scores 0 everywhere, so no audio track is selected and
                    // the renderer is disabled. A track beyond capabilities with no matches also
                    // scores 0 and can never win.
                    if (score > selectedTrackScore) {

                        selectedGroupIndex = groupIndex;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = score;
                    }
                }
            }
        }

        if (selectedGroupIndex == -1) {

            return null;
        }

        // This call runs before the selection is built. The default translator stores the picked
        // track as the audio preference when neither language nor name is set, so later media lean
        // toward it.
        trackTranslator.onAudioTrackSelected(getPreferences(), groups.a(selectedGroupIndex).a(selectedTrackIndex));
        u0_2 group = groups.a(selectedGroupIndex);

        if (adaptiveTrackSelectionFactory != null) {

            // The adaptive set is picked by audio configuration alone, so it may not contain the
            // track chosen by score. The scored track is used only when fewer than two tracks
            // share one configuration.
            int[] adaptiveAudioTracks = getAdaptiveAudioTracks(group, formatSupport[selectedGroupIndex]);
            if (adaptiveAudioTracks.length > 0) {

                return new h_2.a_2(group, adaptiveAudioTracks);
            }
        }

        return new h_2.a_2(group, selectedTrackIndex);
    }

    /**
     * Called from {@link #selectTracks(f_2.a_2, int[][][], int[])}.
     * Selects a track for use only as a non-video track. The default implementation selects a
     * supported track, giving priority to tracks within the renderer capabilities and then to
     * tracks marked as default.
     *
     * @param rendererType The type of the renderer.
     * @param groups       The {@link v0_2} for which a track selection is
     *                     needed.
     * @param formatSupport         The format support for
     *                     each track, indexed by group index and track index (in that order).
     * @return The {@link h_2.a_2} for the renderer. May be null if no
     * selection was made.
     */
    protected h_2.a_2 selectOtherTrack(
            int rendererType, v0_2 groups, int[][] formatSupport) {

        @Nullable u0_2 selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.g; groupIndex++) {

            u0_2 trackGroup = groups.a(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.g; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    q0_2 format = trackGroup.a(trackIndex);
                    boolean isDefault = (format.j & 1) != 0;
                    // Any supported track scores at least 1, so this renderer gets a track
                    // whenever one is supported. On ties the first track is kept.
                    int trackScore = isDefault ? 2 : 1;
                    if (isSupported(trackFormatSupport[trackIndex], false)) {

                        trackScore += 1000;
                    }
                    if (trackScore > selectedTrackScore) {

                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = trackScore;
                    }
                }
            }
        }

        return selectedGroup == null ? null : new h_2.a_2(selectedGroup, selectedTrackIndex);
    }

    /**
     * Called from {@link #selectTracks(f_2.a_2, int[][][], int[])} to select a subtitle track.
     * <p>
     * The difference done here is that the track preferences are used for selecting the track.
     */
    protected h_2.a_2 selectTextTrack(v0_2 groups, int[][] formatSupport, TrackPreference preference) {

        @Nullable u0_2 selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.g; groupIndex++) {

            u0_2 trackGroup = groups.a(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.g; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    q0_2 format = trackGroup.a(trackIndex);
                    int score = getTextTrackScore(trackFormatSupport[trackIndex], preference, format);
                    // Same rule as audio: a disabled preference scores 0 everywhere, so no text
                    // track is selected.
                    if (score > selectedTrackScore) {

                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedTrackScore = score;
                    }
                }
            }
        }

        return selectedGroup == null ? null : new h_2.a_2(selectedGroup, selectedTrackIndex);
    }

    @Override
    protected Pair<o1_2[], h_2[]> selectTracks(f_2.a_2 mappedTrackInfo, int[][][] formatSupport, int[] mixedMimeTypeSupport) {

        int rendererCount = mappedTrackInfo.c();
        @Nullable h_2.a_2[] definitions = new h_2.a_2[rendererCount];

        TrackPreference selectedAudioPreference = getAudioPreference();
        TrackPreference selectedTextPreference = getSubtitlesPreference();

        boolean seenVideoRendererWithMixedMimeTypeAdaptationSupport = false;
        boolean hasAdaptableVideo = false;
        // Video is chosen in its own pass before the others because hasAdaptableVideo must be
        // known before audio is picked. Only the first video renderer that produces a selection
        // gets one; later video renderers keep a null definition.
        for (int i = 0; i < rendererCount; i++) {

            // Track type 2 is video
            if (2 == mappedTrackInfo.e(i)) {

                if (!seenVideoRendererWithMixedMimeTypeAdaptationSupport) {

                    definitions[i] = selectVideoTrack(mappedTrackInfo.g(i), formatSupport[i], adaptiveTrackSelectionFactory);
                    seenVideoRendererWithMixedMimeTypeAdaptationSupport = definitions[i] != null;
                }
                hasAdaptableVideo |= mappedTrackInfo.g(i).g > 0;
            }
        }

        boolean seenAudioRenderWithSelectedTrack = false;
        boolean seenTextRenderWithSelectedTrack = false;
        for (int i = 0; i < rendererCount; i++) {

            int trackType = mappedTrackInfo.e(i);
            switch (trackType) {
                case 1: // audio
                    if (!seenAudioRenderWithSelectedTrack) {

                        definitions[i] = selectAudioTrack(mappedTrackInfo.g(i), formatSupport[i],
                                selectedAudioPreference,
                                hasAdaptableVideo ? null : adaptiveTrackSelectionFactory);

                        seenAudioRenderWithSelectedTrack = definitions[i] != null;
                    }
                    break;
                case 3: // text
                    if (!seenTextRenderWithSelectedTrack) {

                        definitions[i] = selectTextTrack(mappedTrackInfo.g(i), formatSupport[i], selectedTextPreference);
                        seenTextRenderWithSelectedTrack = definitions[i] != null;
                    }
                    break;
                case 2: // video
                    // Already done. Do nothing.
                    break;
                default:
                    definitions[i] = selectOtherTrack(trackType, mappedTrackInfo.g(i), formatSupport[i]);
                    break;
            }
        }

        // Renderers whose definition is null get a null selection here, which the loop below turns
        // into a disabled renderer.
        h_2[] trackSelections = adaptiveTrackSelectionFactory.a(definitions, getBandwidthMeter());

        o1_2[] rendererConfigurations = new o1_2[rendererCount];
        for (int i = 0; i < rendererCount; i++) {

            // Track type 6 is a renderer without tracks, which stays enabled
            boolean rendererEnabled = mappedTrackInfo.e(i) == 6 || trackSelections[i] != null;
            // A null configuration disables the renderer. Every enabled renderer starts with the
            // shared default configuration, and tunneling may replace it afterwards.
            rendererConfigurations[i] = rendererEnabled ? o1_2.b : null;
        }

        maybeConfigureRenderersForTunneling(mappedTrackInfo, formatSupport, rendererConfigurations, trackSelections, tunnelingAudioSessionId);

        return Pair.create(rendererConfigurations, trackSelections);
    }

    protected h_2.a_2 selectVideoTrack(v0_2 groups, int[][] formatSupport, h_2.b_2 adaptiveTrackSelectionFactory) {

        h_2.a_2 selection = null;
        if (adaptiveTrackSelectionFactory != null) {

            selection = selectAdaptiveVideoTrack(groups, formatSupport, adaptiveTrackSelectionFactory);
        }

        if (selection == null) {

            selection = selectFixedVideoTrack(groups, formatSupport);
        }

        return selection;
    }

    /**
     * Updates preferences used by this track selector.
     * <p>
     * The selector listens to changes of the given preferences and invalidates its selection
     * when they change.
     */
    public void setPreferences(@NonNull TrackPreferences preferences) {

        // The swap is atomic, so concurrent readers see either the old or the new preferences.
        // Setting the same instance again returns early and does not invalidate.
        TrackPreferences oldPreferences = preferencesReference.getAndSet(preferences);
        if (oldPreferences == preferences) {

            return;
        }

        // Unregistering stops the old preferences from invalidating this selector after they are
        // replaced.
        if (oldPreferences != null) {

            oldPreferences.removeChangeListener(this);
        }

        if (preferences != null) {

            preferences.addChangeListener(this);
        }

        invalidate();
    }

    /**
     * -1 means unknown and ranks below any known value. For example, (-1, 720) gives -1, (-1, -1)
     * gives 0, and (1080, 720) gives 360. Only the sign is used.
     */
    private static int compareFormatValues(int firstMaxValue, int secondMaxValue) {

        if (firstMaxValue == -1) {

            return secondMaxValue == -1 ? 0 : -1;
        }

        if (secondMaxValue == -1) {

            return 1;
        }

        return firstMaxValue - secondMaxValue;
    }

    /**
     * For example, a support value of 0x24 masks to 4 and is always accepted. 0x23 masks to 3 and
     * is accepted only when exceeding capabilities is allowed.
     */
    protected static boolean isSupported(int formatSupport, boolean allowExceedsCapabilities) {

        // Lowest three bits: 4 means handled, 3 means exceeding capabilities
        int maskedSupport = formatSupport & 7;
        return maskedSupport == 4
                || (allowExceedsCapabilities && maskedSupport == 3);
    }

    /**
     * Returns currently saved preferences.
     */
    @NonNull
    public TrackPreferences getPreferences() {

        return preferencesReference.get();
    }

    /**
     * Returns the {@link TrackInfo} list of the currently available audio and text tracks.
     * <p>
     * This method is meant to be used in the UI, for example to display some kind of audio or text track picker to the user.
     * <p>
     * Note that it may be called before tracks have any selections.
     */
    @NonNull
    public List<TrackInfo> getTrackInfos(@NonNull r1_2 rendererCapabilitiesSet) {

        return trackTranslator.getTrackInfos(this, rendererCapabilitiesSet);
    }

    @NonNull
    public TrackTranslator getTrackTranslator() {

        return trackTranslator;
    }

    /**
     * Returns the audio session id when tunneling, or 0 if tunneling is disabled.
     */
    public int getTunnelingAudioSessionId() {

        return tunnelingAudioSessionId;
    }

    @Override
    public void onTrackPreferencesChanged(TrackPreferences preferences) {

        invalidate();
    }

    /**
     * Override the {@link TrackTranslator} implementation.
     * <p>
     * You may want to override the default implementation to display localized track
     * names in the user interface or provide your own user experience for automatically
     * selecting preferred tracks based on user preferences.
     * <p>
     * A null value is ignored.
     */
    public void setTrackTranslator(@Nullable TrackTranslator trackTranslator) {

        // Ignoring null keeps trackTranslator non-null, which the scoring and getTrackInfos depend
        // on. A new translator is used from the next selection pass.
        if (trackTranslator != null) {

            this.trackTranslator = trackTranslator;
        }
    }

    /**
     * This does not invalidate the current selection. The new id applies from the next selection
     * pass.
     */
    public void setTunnelingAudioSessionId(int tunnelingAudioSessionId) {

        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }

    public interface TrackTranslator {

        /**
         * Updates given preferences with a received {@link q0_2} information.
         * <p>
         * The selected track information can be stored and then used to pre-select an appropriate
         * audio track when preparing a new media. This way user doesn't need to explicitly specify
         * preferred track language: the track they select will automatically be applied to the following
         * ones until preferences are erased.
         * <p>
         * The {@link SmartTrackSelector} calls this method with the format of the selected audio track.
         *
         * @param preferences The current {@link TrackPreferences}.
         * @param format      The {@link q0_2} that was selected.
         */
        void onAudioTrackSelected(@NonNull TrackPreferences preferences, @NonNull q0_2 format);

        /**
         * Returns the compare score of the two {@link q0_2} objects based on their attributes.
         * <p>
         * This score is supposed to be increasing, so that the object with better score is also with better set of attributes.
         *
         * @param one The first {@link q0_2}.
         * @param two The second {@link q0_2}.
         */
        int getFormatCompareScore(q0_2 one, q0_2 two);

        /**
         * Called by the {@link SmartTrackSelector} to obtain the current track infos.
         */
        List<TrackInfo> getTrackInfos(SmartTrackSelector selector, r1_2 rendererCapabilitiesSet);

        /**
         * Returns the display name of the given track format.
         * <p>
         * Resolution order
         * <ol>
         * <li>Language display name from default locale</li>
         * <li>Unparsed language code</li>
         * <li>Format label</li>
         * <li>Empty string</li>
         * </ol>
         * <p>
         * Note that the format may not have a language or label, in which case the resolution will move onto the next step
         *
         * @return The track format name.
         */
        String buildTrackName(q0_2 format);
    }

    public static class DefaultTrackTranslator implements TrackTranslator {

        /**
         * Adds a {@link TrackInfo} to the list if an equal one is not already present.
         */
        protected void addTrackInfo(List<TrackInfo> list, TrackInfo info) {

            // This is a linear scan relying on TrackInfo.equals, which is quadratic in the group
            // size.
            for (TrackInfo trackInfo : list) {

                if (trackInfo.equals(info)) {

                    return;
                }
            }

            list.add(info);
        }

        /**
         * For example, code "en" under an English default locale gives "English". A null or empty
         * code falls through to the code itself, then the label, then "".
         */
        @Override
        public String buildTrackName(q0_2 format) {

            String name = getLanguageName(format.i);
            if (null == name) {

                name = format.i;
                if (null == name) {

                    name = format.g;
                    return null == name ? "" : name;
                }
            }

            return name;
        }

        /**
         * Counts matching attributes: 14 numeric ones and 5 string ones, so the result ranges from
         * 0 to 19. The comparison is symmetric.
         */
        @Override
        public int getFormatCompareScore(q0_2 one, q0_2 two) {

            int score = 0;
            {
                // Score +1 if the format attribute match
                if (one.n == two.n) score++;
                if (one.s == two.s) score++;
                if (one.w == two.w) score++;
                if (one.x == two.x) score++;
                if (one.y == two.y) score++;
                if (one.z == two.z) score++;
                if (one.A == two.A) score++;
                if (one.C == two.C) score++;
                if (one.E == two.E) score++;
                if (one.F == two.F) score++;
                if (one.G == two.G) score++;
                if (one.H == two.H) score++;
                if (one.I == two.I) score++;
                if (one.v == two.v) score++;
            }
            {
                // Score +1 if the format attribute match, both undefined counts as a match
                if (i0_2.c(one.g, two.g))
                    score++;
                if (i0_2.c(one.i, two.i))
                    score++;
                if (i0_2.c(one.q, two.q))
                    score++;
                if (i0_2.c(one.r, two.r))
                    score++;
                if (i0_2.c(one.o, two.o))
                    score++;
            }

            return score;
        }

        @Nullable
        protected String getLanguageName(@Nullable String code) {

            // Empty and null codes both return null, so buildTrackName moves on to the next step.
            if (TextUtils.isEmpty(code)) {

                return null;
            }

            try {

                return new Locale(code).getDisplayName();

            } catch (Exception e) {

                return null;
            }
        }

        @Override
        public List<TrackInfo> getTrackInfos(SmartTrackSelector selector, r1_2 rendererCapabilitiesSet) {

            // Returns an empty list, never null, before tracks are mapped or when an argument is
            // missing.
            if (null == selector || null == rendererCapabilitiesSet) {

                return Collections.emptyList();
            }

            f_2.a_2 trackInfo = selector.getCurrentMappedTrackInfo();
            if (null == trackInfo) {

                return Collections.emptyList();
            }

            List<TrackInfo> infos = new ArrayList<>();
            for (int rendererIndex = 0; rendererIndex < trackInfo.c(); rendererIndex++) {

                v0_2 rendererTracks = trackInfo.g(rendererIndex);
                if (0 == rendererTracks.g) {

                    continue;
                }

                // The type comes from the capabilities set, not from the mapped track info.
                int type = rendererCapabilitiesSet.y(rendererIndex);
                for (int groupIndex = 0; groupIndex < rendererTracks.g; groupIndex++) {

                    u0_2 trackGroup = rendererTracks.a(groupIndex);

                    // Each group has its own list, so duplicates are removed only within a group.
                    // Equal tracks from different groups are all listed.
                    ArrayList<TrackInfo> group = new ArrayList<>();

                    if (trackGroup.g > 1) {

                        // Adaptive support is queried, but its result is not used
                        trackInfo.a(rendererIndex, groupIndex, false);
                    }

                    for (int trackIndex = 0; trackIndex < trackGroup.g; trackIndex++) {

                        q0_2 format = trackGroup.a(trackIndex);
                        // 4 means the format is handled by the renderer
                        boolean supported = trackInfo.h(rendererIndex, groupIndex, trackIndex) == 4;
                        if (!supported) {

                            continue;
                        }

                        switch (type) {
                            case 1: // audio
                                addTrackInfo(group, new TrackInfo("audio", format.i, selector.trackTranslator.buildTrackName(format), format));
                                break;
                            case 3: // text
                                addTrackInfo(group, new TrackInfo("subtitles", format.i, selector.trackTranslator.buildTrackName(format), format));
                                break;
                            default:
                                // Only audio and text tracks are listed
                                break;
                        }
                    }

                    infos.addAll(group);
                }
            }

            return infos;
        }

        @Override
        public void onAudioTrackSelected(@NonNull TrackPreferences preferences, @NonNull q0_2 format) {

            // The preference is filled only while neither language nor name is set, so a choice
            // already made is never overwritten.
            if (preferences.getAudio().getLanguage() == null && preferences.getAudio().getName() == null) {

                preferences.updateAudio(TrackPreference.forTrackInfo(new TrackInfo("audio", format.i, getLanguageName(format.i), format)));
            }
        }
    }

    private static final class AudioConfigurationTuple {

        public final int channelCount;
        public final int sampleRate;
        @Nullable
        public final String mimeType;

        public AudioConfigurationTuple(int channelCount, int sampleRate, @Nullable String mimeType) {

            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.mimeType = mimeType;
        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {

                return true;
            }

            if (obj == null || AudioConfigurationTuple.class != obj.getClass()) {

                return false;
            }

            AudioConfigurationTuple other = (AudioConfigurationTuple) obj;
            return this.channelCount == other.channelCount
                    && this.sampleRate == other.sampleRate
                    && TextUtils.equals(this.mimeType, other.mimeType);
        }

        /**
         * Must stay consistent with equals. A null MIME type hashes to 0, and TextUtils.equals
         * treats two nulls as equal.
         */
        @Override
        public int hashCode() {

            int result = channelCount;
            result = 31 * result + sampleRate;
            result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
            return result;
        }
    }
}
