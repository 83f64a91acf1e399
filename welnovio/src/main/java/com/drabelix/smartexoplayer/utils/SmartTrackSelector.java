package com.drabelix.smartexoplayer.utils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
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

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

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
public class SmartTrackSelector extends MappingTrackSelector implements TrackPreferences.OnChangeListener {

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
    private final ExoTrackSelection.Factory adaptiveTrackSelectionFactory;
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

    public SmartTrackSelector(@Nullable ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {

        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
        TrackPreferences preferences = new TrackPreferences();
        // Registering before storing the preferences means every change to them from the start
        // triggers a new selection.
        preferences.addChangeListener(this);
        preferencesReference = new AtomicReference<>(preferences);
    }

    private static void filterAdaptiveVideoTrackCountForMimeType(
            TrackGroup group,
            int[] formatSupport,
            int requiredMaskValue,
            @Nullable String mimeType,
            List<Integer> selectedTrackIndices,
            @NonNull TrackPreferences preferences) {

        for (int i = selectedTrackIndices.size() - 1; i >= 0; i--) {

            int trackIndex = selectedTrackIndices.get(i);
            if (!isSupportedAdaptiveVideoTrack(group.getFormat(trackIndex), mimeType, formatSupport[trackIndex], requiredMaskValue, preferences)) {

                // remove(int) drops by position, not by the Integer value, and walking backwards
                // keeps the indices still to visit valid after each removal.
                selectedTrackIndices.remove(i);
            }
        }
    }

    private static int getAdaptiveAudioTrackCount(TrackGroup group, int[] formatSupport, AudioConfigurationTuple configuration) {

        int count = 0;
        for (int i = 0; i < group.length; i++) {

            if (isSupportedAdaptiveAudioTrack(group.getFormat(i), formatSupport[i], configuration)) {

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
    private static int[] getAdaptiveAudioTracks(TrackGroup group, int[] formatSupport) {

        AudioConfigurationTuple configurationWithMostTracks = null;
        int selectedConfigurationTrackCount = 0;

        Set<AudioConfigurationTuple> possibleConfigurations = new HashSet<>();
        for (int i = 0; i < group.length; i++) {

            Format format = group.getFormat(i);
            AudioConfigurationTuple configuration = new AudioConfigurationTuple(format.channelCount, format.sampleRate, format.sampleMimeType);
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
            for (int i = 0; i < group.length; i++) {

                if (isSupportedAdaptiveAudioTrack(group.getFormat(i), formatSupport[i], configurationWithMostTracks)) {

                    adaptiveIndices[index++] = i;
                }
            }
            return adaptiveIndices;

        } else {

            return NO_TRACKS;
        }
    }

    private static int getAdaptiveVideoTrackCountForMimeType(
            TrackGroup group,
            int[] formatSupport,
            int requiredMaskValue,
            @Nullable String mimeType,
            @NonNull TrackPreferences preferences) {

        int adaptiveVideoTrackCount = 0;
        for (int i = 0; i < group.length; i++) {

            if (isSupportedAdaptiveVideoTrack(group.getFormat(i), mimeType, formatSupport[i], requiredMaskValue, preferences)) {

                adaptiveVideoTrackCount++;
            }
        }

        return adaptiveVideoTrackCount;
    }

    /**
     * Returns the indices of video tracks in a {@link TrackGroup} that should be
     * used as part of an adaptive selection.
     *
     * @param group                    The {@link TrackGroup}.
     * @param formatSupport            The extent to which each format in {@code group} is supported.
     * @param allowMixedMimeTypes      Whether to allow adaptive selections containing mixed MIME types.
     * @param requiredAdaptiveSupport  A mask of adaptive support flags, at least one of which a track
     *                                 must have to be considered suitable.
     * @return An array holding the indices of the video tracks.
     */
    private int[] getAdaptiveVideoTracksForGroup(
            TrackGroup group, int[] formatSupport,
            boolean allowMixedMimeTypes, int requiredAdaptiveSupport) {

        // Fewer than two tracks can never form an adaptive selection.
        if (group.length < 2) {

            return NO_TRACKS;
        }

        List<Integer> selectedTrackIndices = new ArrayList<>();
        for (int i = 0; i < group.length; i++) {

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

            for (int i = 0; i < group.length; i++) {

                String mimeType = group.getFormat(i).sampleMimeType;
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
        return selectedTrackIndices.size() < 2 ? NO_TRACKS : com.google.common.primitives.Ints.toArray(selectedTrackIndices);
    }

    /**
     * Audio format score based on track preferences.
     *
     * @param preference      The {@link TrackPreference} for the audio track.
     * @param format          The {@link Format} option.
     * @param rendererSupport The extent to which the renderer is capable of
     *                        supporting the format.
     */
    @SuppressWarnings("ConstantConditions")
    private int getAudioTrackScore(int rendererSupport, TrackPreference preference, Format format) {

        if (preference.isDisabled()) {

            return 0;
        }

        int score = 0;
        // Flag 1 marks the default track
        if (preference.isDefault() && (format.selectionFlags & 1) != 0) {

            // Prefer audio tracks marked as default
            score += 10;
        }

        if (preference.getName() != null && (TextUtils.equals(format.id, preference.getName()) || TextUtils.equals(trackTranslator.buildTrackName(format), preference.getName()))) {

            // Reward a track with the same name
            score += 10;
        }

        if (preference.getLanguage() != null && TextUtils.equals(Util.normalizeLanguageCode(preference.getLanguage()), Util.normalizeLanguageCode(format.language))) {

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
     * @param format          The {@link Format} option.
     * @param rendererSupport The extent to which the renderer is capable of
     *                        supporting the format.
     */
    @SuppressWarnings("ConstantConditions")
    private int getTextTrackScore(int rendererSupport, TrackPreference preference, Format format) {

        int id = format.selectionFlags;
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

        if (preference.getName() != null && (TextUtils.equals(format.id, preference.getName()) || TextUtils.equals(trackTranslator.buildTrackName(format), preference.getName()))) {

            // Reward a track with the same name
            score += 10;
        }

        if (preference.getLanguage() != null) {

            // Prefer tracks as following:
            // 1. ones matching the requested language
            // 2. by extension, prioritize default and forced subtitles
            if (TextUtils.equals(Util.normalizeLanguageCode(preference.getLanguage()), Util.normalizeLanguageCode(format.language))) {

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

    private static boolean isSupportedAdaptiveAudioTrack(Format format, int formatSupport, AudioConfigurationTuple configuration) {

        return isSupported(formatSupport, false)
                && format.channelCount == configuration.channelCount && format.sampleRate == configuration.sampleRate
                && (configuration.mimeType == null || TextUtils.equals(configuration.mimeType, format.sampleMimeType));
    }

    private static boolean isSupportedAdaptiveVideoTrack(
            Format format, @Nullable String mimeType,
            int formatSupport, int requiredMaskValue,
            @NonNull TrackPreferences preferences) {

        // Tracks must also stay within the preferred maximum size, frame rate and bitrate.
        return isSupported(formatSupport, false) && (formatSupport & requiredMaskValue) != 0
                && (format.width == -1 || format.width <= preferences.maxVideoWidth)
                && (format.height == -1 || format.height <= preferences.maxVideoHeight)
                && (format.frameRate == -1 || format.frameRate <= preferences.maxVideoFrameRate)
                && (format.bitrate == -1 || format.bitrate <= preferences.maxVideoBitrate)
                && (mimeType == null || Util.areEqual(format.sampleMimeType, mimeType));
    }

    private static void maybeConfigureRenderersForTunneling(
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
            int[][][] renderersFormatSupport,
            RendererConfiguration[] rendererConfigurations,
            ExoTrackSelection[] trackSelections, int tunnelingAudioSessionId) {

        // Check whether we can enable tunneling. To enable tunneling we require exactly one audio and
        // one video renderer to support tunneling and have a selection.
        boolean enableTunneling = (tunnelingAudioSessionId != 0);
        int audioRendererIndex = -1;
        int videoRendererIndex = -1;
        if (enableTunneling) {

            boolean tunnelingAudioRendererExists = false;
            // A renderer counts only if it is audio or video, has a selection, and every selected
            // track carries the tunneling flag. Renderers of other types never block tunneling.
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

                int trackType = mappedTrackInfo.getRendererType(i);
                ExoTrackSelection trackSelection = trackSelections[i];
                // Track type 1 is audio, 2 is video
                if ((trackType == 1 || trackType == 2) && trackSelection != null && rendererSupportsTunneling(renderersFormatSupport[i], mappedTrackInfo.getTrackGroups(i), trackSelection)) {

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
            rendererConfigurations[audioRendererIndex] = rendererConfigurations[videoRendererIndex] = new RendererConfiguration(tunnelingAudioSessionId != 0);
        }
    }

    private static boolean rendererSupportsTunneling(int[][] formatSupport, TrackGroupArray tracks, ExoTrackSelection selection) {

        if (selection == null) {

            return false;
        }

        int trackGroupIndex = tracks.indexOf(selection.getTrackGroup());
        // Every track in the selection must carry the flag, so one track without it rules the
        // renderer out, adaptive selections included.
        for (int i = 0; i < selection.length(); i++) {

            int trackFormatSupport = formatSupport[trackGroupIndex][selection.getIndexInTrackGroup(i)];
            // 0x20 is the tunneling support flag
            if ((trackFormatSupport & 0x20) != 0x20) {

                return false;
            }
        }

        return true;
    }

    private ExoTrackSelection.Definition selectAdaptiveVideoTrack(TrackGroupArray groups, int[][] formatSupport, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {

        for (int i = 0; i < groups.length; i++) {

            TrackGroup group = groups.get(i);
            // 24 accepts any adaptive support
            int[] trackIndices = getAdaptiveVideoTracksForGroup(group, formatSupport[i], false, 24);
            if (trackIndices.length > 0) {

                return new ExoTrackSelection.Definition(group, trackIndices);
            }
        }

        return null;
    }

    private ExoTrackSelection.Definition selectFixedVideoTrack(TrackGroupArray groups, int[][] formatSupport) {

        int selectedBitrate = -1;
        int selectedPixelCount = -1;
        @Nullable TrackGroup selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {

            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    Format format = trackGroup.getFormat(trackIndex);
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
                        if (format.getPixelCount() != selectedPixelCount) {

                            comparison = compareFormatValues(format.getPixelCount(), selectedPixelCount);
                        } else {

                            comparison = compareFormatValues(format.bitrate, selectedBitrate);
                        }
                        // For a 1080-line and a 720-line track within capabilities, the larger
                        // pixel count wins. Among tracks that exceed capabilities the smaller one
                        // wins, as the least demanding.
                        isBetterTrack = isWithinCapabilities ? comparison > 0 : comparison < 0;
                    }

                    if (isBetterTrack) {

                        selectedGroup = trackGroup;
                        selectedTrackIndex = trackIndex;
                        selectedPixelCount = format.getPixelCount();
                        selectedBitrate = format.bitrate;
                        selectedTrackScore = score;
                    }
                }
            }
        }

        return selectedGroup == null ? null : new ExoTrackSelection.Definition(selectedGroup, selectedTrackIndex);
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
    protected ExoTrackSelection.Definition selectAudioTrack(TrackGroupArray groups, int[][] formatSupport, TrackPreference preference, @Nullable ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {

        int selectedGroupIndex = -1;
        int selectedTrackIndex = -1;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {

            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    Format format = trackGroup.getFormat(trackIndex);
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
        trackTranslator.onAudioTrackSelected(getPreferences(), groups.get(selectedGroupIndex).getFormat(selectedTrackIndex));
        TrackGroup group = groups.get(selectedGroupIndex);

        if (adaptiveTrackSelectionFactory != null) {

            // The adaptive set is picked by audio configuration alone, so it may not contain the
            // track chosen by score. The scored track is used only when fewer than two tracks
            // share one configuration.
            int[] adaptiveAudioTracks = getAdaptiveAudioTracks(group, formatSupport[selectedGroupIndex]);
            if (adaptiveAudioTracks.length > 0) {

                return new ExoTrackSelection.Definition(group, adaptiveAudioTracks);
            }
        }

        return new ExoTrackSelection.Definition(group, selectedTrackIndex);
    }

    /**
     * Called from {@link #selectTracks(f_2.a_2, int[][][], int[])}.
     * Selects a track for use only as a non-video track. The default implementation selects a
     * supported track, giving priority to tracks within the renderer capabilities and then to
     * tracks marked as default.
     *
     * @param rendererType The type of the renderer.
     * @param groups       The {@link TrackGroupArray} for which a track selection is
     *                     needed.
     * @param formatSupport         The format support for
     *                     each track, indexed by group index and track index (in that order).
     * @return The {@link h_2.a_2} for the renderer. May be null if no
     * selection was made.
     */
    protected ExoTrackSelection.Definition selectOtherTrack(
            int rendererType, TrackGroupArray groups, int[][] formatSupport) {

        @Nullable TrackGroup selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {

            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    Format format = trackGroup.getFormat(trackIndex);
                    boolean isDefault = (format.selectionFlags & 1) != 0;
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

        return selectedGroup == null ? null : new ExoTrackSelection.Definition(selectedGroup, selectedTrackIndex);
    }

    /**
     * Called from {@link #selectTracks(f_2.a_2, int[][][], int[])} to select a subtitle track.
     * <p>
     * The difference done here is that the track preferences are used for selecting the track.
     */
    protected ExoTrackSelection.Definition selectTextTrack(TrackGroupArray groups, int[][] formatSupport, TrackPreference preference) {

        @Nullable TrackGroup selectedGroup = null;
        int selectedTrackIndex = 0;
        int selectedTrackScore = 0;
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {

            TrackGroup trackGroup = groups.get(groupIndex);
            int[] trackFormatSupport = formatSupport[groupIndex];
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                if (isSupported(trackFormatSupport[trackIndex], true)) {

                    Format format = trackGroup.getFormat(trackIndex);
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

        return selectedGroup == null ? null : new ExoTrackSelection.Definition(selectedGroup, selectedTrackIndex);
    }

    private static ExoTrackSelection[] createFixedTrackSelections(@Nullable ExoTrackSelection.Definition[] definitions) {

        ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
        for (int i = 0; i < definitions.length; i++) {

            ExoTrackSelection.Definition definition = definitions[i];
            if (definition != null) {

                selections[i] = new FixedTrackSelection(definition.group, definition.tracks[0]);
            }
        }
        return selections;
    }

    @Override
    protected Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] formatSupport, int[] mixedMimeTypeSupport, com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId, com.google.android.exoplayer2.Timeline timeline) {

        int rendererCount = mappedTrackInfo.getRendererCount();
        @Nullable ExoTrackSelection.Definition[] definitions = new ExoTrackSelection.Definition[rendererCount];

        TrackPreference selectedAudioPreference = getAudioPreference();
        TrackPreference selectedTextPreference = getSubtitlesPreference();

        boolean seenVideoRendererWithMixedMimeTypeAdaptationSupport = false;
        boolean hasAdaptableVideo = false;
        // Video is chosen in its own pass before the others because hasAdaptableVideo must be
        // known before audio is picked. Only the first video renderer that produces a selection
        // gets one; later video renderers keep a null definition.
        for (int i = 0; i < rendererCount; i++) {

            // Track type 2 is video
            if (2 == mappedTrackInfo.getRendererType(i)) {

                if (!seenVideoRendererWithMixedMimeTypeAdaptationSupport) {

                    definitions[i] = selectVideoTrack(mappedTrackInfo.getTrackGroups(i), formatSupport[i], adaptiveTrackSelectionFactory);
                    seenVideoRendererWithMixedMimeTypeAdaptationSupport = definitions[i] != null;
                }
                hasAdaptableVideo |= mappedTrackInfo.getTrackGroups(i).length > 0;
            }
        }

        boolean seenAudioRenderWithSelectedTrack = false;
        boolean seenTextRenderWithSelectedTrack = false;
        for (int i = 0; i < rendererCount; i++) {

            int trackType = mappedTrackInfo.getRendererType(i);
            switch (trackType) {
                case 1: // audio
                    if (!seenAudioRenderWithSelectedTrack) {

                        definitions[i] = selectAudioTrack(mappedTrackInfo.getTrackGroups(i), formatSupport[i],
                                selectedAudioPreference,
                                hasAdaptableVideo ? null : adaptiveTrackSelectionFactory);

                        seenAudioRenderWithSelectedTrack = definitions[i] != null;
                    }
                    break;
                case 3: // text
                    if (!seenTextRenderWithSelectedTrack) {

                        definitions[i] = selectTextTrack(mappedTrackInfo.getTrackGroups(i), formatSupport[i], selectedTextPreference);
                        seenTextRenderWithSelectedTrack = definitions[i] != null;
                    }
                    break;
                case 2: // video
                    // Already done. Do nothing.
                    break;
                default:
                    definitions[i] = selectOtherTrack(trackType, mappedTrackInfo.getTrackGroups(i), formatSupport[i]);
                    break;
            }
        }

        // Renderers whose definition is null get a null selection here, which the loop below turns
        // into a disabled renderer.
        ExoTrackSelection[] trackSelections = adaptiveTrackSelectionFactory != null
                ? adaptiveTrackSelectionFactory.createTrackSelections(definitions, getBandwidthMeter(), mediaPeriodId, timeline)
                : createFixedTrackSelections(definitions);

        RendererConfiguration[] rendererConfigurations = new RendererConfiguration[rendererCount];
        for (int i = 0; i < rendererCount; i++) {

            // A renderer without tracks (type none) stays enabled
            boolean rendererEnabled = mappedTrackInfo.getRendererType(i) == com.google.android.exoplayer2.C.TRACK_TYPE_NONE || trackSelections[i] != null;
            // A null configuration disables the renderer. Every enabled renderer starts with the
            // shared default configuration, and tunneling may replace it afterwards.
            rendererConfigurations[i] = rendererEnabled ? RendererConfiguration.DEFAULT : null;
        }

        maybeConfigureRenderersForTunneling(mappedTrackInfo, formatSupport, rendererConfigurations, trackSelections, tunnelingAudioSessionId);

        return Pair.create(rendererConfigurations, trackSelections);
    }

    protected ExoTrackSelection.Definition selectVideoTrack(TrackGroupArray groups, int[][] formatSupport, ExoTrackSelection.Factory adaptiveTrackSelectionFactory) {

        ExoTrackSelection.Definition selection = null;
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
    public List<TrackInfo> getTrackInfos(@NonNull SimpleExoPlayer rendererCapabilitiesSet) {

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
         * Updates given preferences with a received {@link Format} information.
         * <p>
         * The selected track information can be stored and then used to pre-select an appropriate
         * audio track when preparing a new media. This way user doesn't need to explicitly specify
         * preferred track language: the track they select will automatically be applied to the following
         * ones until preferences are erased.
         * <p>
         * The {@link SmartTrackSelector} calls this method with the format of the selected audio track.
         *
         * @param preferences The current {@link TrackPreferences}.
         * @param format      The {@link Format} that was selected.
         */
        void onAudioTrackSelected(@NonNull TrackPreferences preferences, @NonNull Format format);

        /**
         * Returns the compare score of the two {@link Format} objects based on their attributes.
         * <p>
         * This score is supposed to be increasing, so that the object with better score is also with better set of attributes.
         *
         * @param one The first {@link Format}.
         * @param two The second {@link Format}.
         */
        int getFormatCompareScore(Format one, Format two);

        /**
         * Called by the {@link SmartTrackSelector} to obtain the current track infos.
         */
        List<TrackInfo> getTrackInfos(SmartTrackSelector selector, SimpleExoPlayer rendererCapabilitiesSet);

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
        String buildTrackName(Format format);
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
        public String buildTrackName(Format format) {

            String name = getLanguageName(format.language);
            if (null == name) {

                name = format.language;
                if (null == name) {

                    name = format.id;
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
        public int getFormatCompareScore(Format one, Format two) {

            int score = 0;
            {
                // Score +1 if the format attribute match
                if (one.bitrate == two.bitrate) score++;
                if (one.maxInputSize == two.maxInputSize) score++;
                if (one.width == two.width) score++;
                if (one.height == two.height) score++;
                if (one.frameRate == two.frameRate) score++;
                if (one.rotationDegrees == two.rotationDegrees) score++;
                if (one.pixelWidthHeightRatio == two.pixelWidthHeightRatio) score++;
                if (one.stereoMode == two.stereoMode) score++;
                if (one.channelCount == two.channelCount) score++;
                if (one.sampleRate == two.sampleRate) score++;
                if (one.pcmEncoding == two.pcmEncoding) score++;
                if (one.encoderDelay == two.encoderDelay) score++;
                if (one.encoderPadding == two.encoderPadding) score++;
                if (one.subsampleOffsetUs == two.subsampleOffsetUs) score++;
            }
            {
                // Score +1 if the format attribute match, both undefined counts as a match
                if (Util.areEqual(one.id, two.id))
                    score++;
                if (Util.areEqual(one.language, two.language))
                    score++;
                if (Util.areEqual(one.containerMimeType, two.containerMimeType))
                    score++;
                if (Util.areEqual(one.sampleMimeType, two.sampleMimeType))
                    score++;
                if (Util.areEqual(one.codecs, two.codecs))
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
        public List<TrackInfo> getTrackInfos(SmartTrackSelector selector, SimpleExoPlayer rendererCapabilitiesSet) {

            // Returns an empty list, never null, before tracks are mapped or when an argument is
            // missing.
            if (null == selector || null == rendererCapabilitiesSet) {

                return Collections.emptyList();
            }

            MappingTrackSelector.MappedTrackInfo trackInfo = selector.getCurrentMappedTrackInfo();
            if (null == trackInfo) {

                return Collections.emptyList();
            }

            List<TrackInfo> infos = new ArrayList<>();
            for (int rendererIndex = 0; rendererIndex < trackInfo.getRendererCount(); rendererIndex++) {

                TrackGroupArray rendererTracks = trackInfo.getTrackGroups(rendererIndex);
                if (0 == rendererTracks.length) {

                    continue;
                }

                // The type comes from the capabilities set, not from the mapped track info.
                int type = rendererCapabilitiesSet.getRendererType(rendererIndex);
                for (int groupIndex = 0; groupIndex < rendererTracks.length; groupIndex++) {

                    TrackGroup trackGroup = rendererTracks.get(groupIndex);

                    // Each group has its own list, so duplicates are removed only within a group.
                    // Equal tracks from different groups are all listed.
                    ArrayList<TrackInfo> group = new ArrayList<>();

                    if (trackGroup.length > 1) {

                        // Adaptive support is queried, but its result is not used
                        trackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false);
                    }

                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {

                        Format format = trackGroup.getFormat(trackIndex);
                        // 4 means the format is handled by the renderer
                        boolean supported = trackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == 4;
                        if (!supported) {

                            continue;
                        }

                        switch (type) {
                            case 1: // audio
                                addTrackInfo(group, new TrackInfo("audio", format.language, selector.trackTranslator.buildTrackName(format), format));
                                break;
                            case 3: // text
                                addTrackInfo(group, new TrackInfo("subtitles", format.language, selector.trackTranslator.buildTrackName(format), format));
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
        public void onAudioTrackSelected(@NonNull TrackPreferences preferences, @NonNull Format format) {

            // The preference is filled only while neither language nor name is set, so a choice
            // already made is never overwritten.
            if (preferences.getAudio().getLanguage() == null && preferences.getAudio().getName() == null) {

                preferences.updateAudio(TrackPreference.forTrackInfo(new TrackInfo("audio", format.language, getLanguageName(format.language), format)));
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
