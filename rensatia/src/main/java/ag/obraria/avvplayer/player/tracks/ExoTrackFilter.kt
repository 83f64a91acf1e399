/*
 * Turns media3 track data into two ExoTrack lists: the tracks the mapped renderers offer, and the
 * tracks the player has selected. Both paths build each ExoTrack from a Format through
 * buildExoTrackFromTrackGroupFormat. A track is kept only if getTrackTypeFromMimeType recognizes
 * its MIME type, and that step also sets the lateinit trackType. For available tracks, video lists
 * every format of the first video group only, while audio and text take only the first format of
 * each group. Selected tracks are reduced to at most one per group.
 */
package ag.obraria.avvplayer.player.tracks

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.MappingTrackSelector

class ExoTrackFilter(
    private val trackSelections: Tracks,
    private val currentMappedTrackInfo: MappingTrackSelector.MappedTrackInfo?
) {

    /**
     * Returns Pair(available, selected), built from independent inputs, so neither list depends on
     * the other.
     */
    fun filter(): Pair<List<ExoTrack>, List<ExoTrack>> {

        val availableTracks = getAvailableTracks()
        val selectedTracks = getSelectedTracks(trackSelections)

        return Pair(
            availableTracks,
            selectedTracks
        )
    }

    /**
     * Only tracks that are both selected and of a recognized MIME type reach the reduction, so a
     * group with none of them adds nothing.
     */
    private fun getSelectedTracks(trackSelections: Tracks): List<ExoTrack> {
        val tracks = mutableListOf<ExoTrack>()

        for (trackGroup in trackSelections.groups) {
            // Reset for each group so the reduction below never compares tracks from different
            // groups.
            val currentGroupTracks = mutableListOf<ExoTrack>()
            for (i in 0 until trackGroup.length) {
                if (trackGroup.isTrackSelected(i)) {
                    val (mimeType, trackInstance) = buildExoTrackFromTrackGroupFormat(
                        trackGroupFormat = trackGroup.getTrackFormat(i),
                        trackSupported = trackGroup.isTrackSupported(i)
                    )

                    // An unrecognized MIME type, such as a null one or a video format other than
                    // H.264, skips just this track index and not the whole group.
                    val trackType = getTrackTypeFromMimeType(mimeType) ?: continue
                    // trackType is lateinit and must be set here before the fold reads it, or the
                    // read throws.
                    trackInstance.trackType = trackType
                    currentGroupTracks.add(trackInstance)
                }
            }
            // Video keeps the selected track with the highest bitrate, other types keep the last one
            currentGroupTracks.fold(
                initial = null as ExoTrack?,
                operation = { bestTrack, track ->
                    when (track.trackType) {
                        ExoTrackType.VIDEO -> {
                            // Because of <=, a later track with an equal bitrate replaces the
                            // earlier one; for example, 800000 followed by 1200000 keeps 1200000.
                            bestTrack
                                ?.let { if (it.bitrate <= track.bitrate) track else it }
                                ?: track
                        }

                        ExoTrackType.AUDIO, ExoTrackType.TEXT -> {
                            // Returning the current track drops whatever was accumulated, so the
                            // last selected track in the group wins.
                            track
                        }
                    }
                }
            )?.also { tracks.add(it) }
        }

        // Entries follow the order of trackSelections.groups.
        return tracks
    }

    /**
     * TrackGroups are split by renderers first, then the groups of each renderer follow.
     * Each renderer is handled according to its type (video, audio or text).
     */
    private fun getAvailableTracks(): MutableList<ExoTrack> {
        val tracks = mutableListOf<ExoTrack>()

        // A null mapped info gives a renderer count of 0, so the result is an empty list.
        for (rendererIndex in 0 until (currentMappedTrackInfo?.rendererCount ?: 0)) {
            when {
                // Renderers of any other type, such as metadata, match no branch and are skipped.
                currentMappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO -> {
                    // Comparing against a non-null constant lets the compiler treat
                    // currentMappedTrackInfo as non-null inside this branch.
                    val textTrackGroups: TrackGroupArray =
                        currentMappedTrackInfo.getTrackGroups(rendererIndex)
                    tracks.addAll(getVideoSizes(textTrackGroups, rendererIndex))
                }

                currentMappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO -> {
                    val textTrackGroups: TrackGroupArray =
                        currentMappedTrackInfo.getTrackGroups(rendererIndex)
                    tracks.addAll(getAudioTracks(textTrackGroups, rendererIndex))
                }

                currentMappedTrackInfo?.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT -> {
                    val textTrackGroups: TrackGroupArray =
                        currentMappedTrackInfo.getTrackGroups(rendererIndex)
                    tracks.addAll(getTextTracks(textTrackGroups, rendererIndex))
                }
            }
        }
        // Tracks are grouped by renderer index, in ascending order.
        return tracks
    }

    private fun getTextTracks(
        textTrackGroups: TrackGroupArray,
        rendererIndex: Int
    ): MutableList<ExoTrack> {
        // This list is the fold accumulator, and the same instance is returned.
        val tracks = mutableListOf<ExoTrack>()

        //Only the first format of each text group is used
        return (0 until textTrackGroups.length).map { groupIndex ->
            textTrackGroups[groupIndex].let {
                // isSupported is true only when track 0 reports C.FORMAT_HANDLED; a null mapped
                // info yields false.
                buildExoTrackFromTrackGroupFormat(
                    trackGroupFormat = it.getFormat(0),
                    trackSupported = currentMappedTrackInfo?.getTrackSupport(
                        /* rendererIndex = */ rendererIndex,
                        /* groupIndex = */ groupIndex,
                        /* trackIndex = */ 0
                    ) == C.FORMAT_HANDLED
                )
            }
        }.fold(
            initial = tracks,
            operation = { ks, (mimeType, trackInstance) ->
                getTrackTypeFromMimeType(mimeType)?.let {
                    // The type comes from the MIME type, not the renderer, so a text group
                    // carrying TTML is dropped.
                    trackInstance.trackType = it
                    ks.add(trackInstance)
                }
                ks
            }
        )
    }

    private fun getAudioTracks(
        audioTrackGroups: TrackGroupArray,
        rendererIndex: Int
    ): MutableList<ExoTrack> {
        val tracks = mutableListOf<ExoTrack>()

        //Iterate over the audio groups, taking the first format of each
        return (0 until audioTrackGroups.length).map { groupIndex ->
            audioTrackGroups[groupIndex].let {
                // Only format 0 of each audio group is used, so other variants within the same
                // group are not listed.
                buildExoTrackFromTrackGroupFormat(
                    trackGroupFormat = it.getFormat(0),
                    trackSupported = currentMappedTrackInfo?.getTrackSupport(
                        /* rendererIndex = */ rendererIndex,
                        /* groupIndex = */ groupIndex,
                        /* trackIndex = */ 0
                    ) == C.FORMAT_HANDLED
                )
            }
        }.fold(
            initial = tracks,
            operation = { ks, (mimeType, trackInstance) ->
                getTrackTypeFromMimeType(mimeType)?.let {
                    // Any MIME type beginning with "audio" is typed AUDIO here.
                    trackInstance.trackType = it
                    ks.add(trackInstance)
                }
                ks
            }
        )
    }

    /**
     * Returns a list of distinct video tracks this asset is offering
     */
    private fun getVideoSizes(
        videoTrackGroups: TrackGroupArray,
        rendererIndex: Int
    ): List<ExoTrack> {
        val tracks = mutableListOf<ExoTrack>()

        //Iterate over every quality of the first track group to get all size variations
        if (videoTrackGroups.length == 0) return tracks
        // Video groups after index 0 are ignored.
        val videoTracks = videoTrackGroups[0]

        // distinct() relies on data-class equality over constructor fields only, leaving out
        // trackType, so formats that match in every field collapse to one entry.
        return (0 until videoTracks.length).map {
            videoTracks.getFormat(/* index= */it).let { trackGroupFormat: Format ->
                buildExoTrackFromTrackGroupFormat(
                    trackGroupFormat = trackGroupFormat,
                    trackSupported = currentMappedTrackInfo?.getTrackSupport(
                        /* rendererIndex = */ rendererIndex,
                        /* groupIndex = */ 0,
                        /* trackIndex = */ it
                    ) == C.FORMAT_HANDLED
                )
            }
        }.fold(
            initial = tracks,
            operation = { ks, (mimeType, trackInstance) ->
                getTrackTypeFromMimeType(mimeType)?.let {
                    // Only H.264 formats survive this step.
                    trackInstance.trackType = it
                    ks.add(trackInstance)
                }
                ks
            }
        ).distinct()
    }

    private fun getTrackTypeFromMimeType(mimeType: String?): ExoTrackType? {
        return when {
            // isNullOrEmpty lets the later branches treat mimeType as non-null.
            mimeType.isNullOrEmpty() -> {
                null
            }

            // A prefix check, so for example "audio/mp4a-latm" maps to AUDIO.
            mimeType.startsWith("audio") -> {
                ExoTrackType.AUDIO
            }

            // Only these three subtitle formats count as TEXT; any other text format gets null.
            mimeType == MimeTypes.TEXT_VTT
                    || mimeType == MimeTypes.APPLICATION_SUBRIP
                    || mimeType == MimeTypes.APPLICATION_CEA608 -> {
                ExoTrackType.TEXT
            }

            mimeType == MimeTypes.VIDEO_H264 -> {
                ExoTrackType.VIDEO
            }

            else -> {
                // A null result makes every caller drop the track.
                null
            }
        }
    }

    private fun buildExoTrackFromTrackGroupFormat(
        trackGroupFormat: Format?,
        trackSupported: Boolean
    ): Pair<String?, ExoTrack> {
        // A null format gives a null MIME type, so the track is later rejected.
        val mimeType = trackGroupFormat?.sampleMimeType
        val languageId = trackGroupFormat?.language
        // languageName comes from the format label, not from the language code.
        val languageName = trackGroupFormat?.label
        // Fields the format leaves unset hold Format.NO_VALUE (-1), not null, so they pass through
        // as -1 rather than 0.
        val bitrate = trackGroupFormat?.bitrate
        val codecs = trackGroupFormat?.codecs
        val width = trackGroupFormat?.width
        val height = trackGroupFormat?.height
        val framerate = trackGroupFormat?.frameRate

        // The MIME type is returned next to the track so callers can check its type before keeping
        // it.
        return mimeType to ExoTrack(
            mimeType = mimeType,
            languageId = languageId ?: "",
            languageName = languageName ?: "",
            bitrate = bitrate ?: 0,
            codecs = codecs ?: "",
            width = width ?: 0,
            height = height ?: 0,
            frameRate = framerate ?: 0f,
            isSupported = trackSupported
        )
    }
}
