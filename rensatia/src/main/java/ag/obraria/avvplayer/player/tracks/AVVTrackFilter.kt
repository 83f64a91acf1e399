/*
 * Turns the player's available and selected tracks into the audio, subtitle and video lists
 * offered for selection. One pass builds each available track into an AVV track by type. Video is
 * kept only when quality is enabled and the bitrate passes the maximum check. Text is kept only
 * when captions are enabled. Tracks of any other type are ignored. Afterwards the lists are
 * trimmed, subtitles get a leading "Off" entry, and video is sorted.
 */
package ag.obraria.avvplayer.player.tracks

import ag.obraria.avvplayer.player.tracks.captions.AVVCaptions
import ag.obraria.avvplayer.player.tracks.quality.AVVQuality
import ag.obraria.avvplayer.player.tracks.quality.BitrateComparison

internal class AVVTrackFilter(
    private val qualityConfig: AVVQuality,
    private val caption: AVVCaptions

) {
    /**
     * Built from the same qualityConfig that names the video tracks, so limits and names come from
     * one source.
     */
    private val comparison = BitrateComparison(qualityConfig)


    fun filter(availableTracks: List<ExoTrack>, selectedTracks: List<ExoTrack>): AVVTracks {
        val audioTracks = ArrayList<AVVLanguageTrack>()
        val subtitleTracks = ArrayList<AVVLanguageTrack>()
        val videoTracks = ArrayList<AVVBitrateTrack>()

        // Only the first selected track of each type counts; with no selected track of a type,
        // none of that type is marked.
        val selectedVideo = selectedTracks.find { it.trackType == ExoTrackType.VIDEO }
        val selectedAudio = selectedTracks.find { it.trackType == ExoTrackType.AUDIO }
        val selectedText = selectedTracks.find { it.trackType == ExoTrackType.TEXT }

        for (track in availableTracks) {

            when (track.trackType) {
                ExoTrackType.VIDEO -> {
                    // Video tracks with a bitrate of 0 or less are dropped, and so is all video
                    // when quality is disabled.
                    if (qualityConfig.enabled && track.bitrate > 0) {
                        if (comparison.doesBitrateNotExceedMaximum(track.bitrate)) {
                            val avvVideoTrack = buildVideoTrackFromExoTrack(track, selectedVideo)
                            videoTracks.add(avvVideoTrack)
                        }
                    }
                }
                ExoTrackType.AUDIO -> {
                    val avvAudioTrack = buildLanguageTrackFromExoTrack(track, selectedAudio)
                    if (avvAudioTrack != null) {
                        audioTracks.add(avvAudioTrack)
                    }
                }
                ExoTrackType.TEXT -> {
                    if (caption.enabled) {
                        val avvSubTrack = buildLanguageTrackFromExoTrack(track, selectedText)
                        if (avvSubTrack != null) {
                            subtitleTracks.add(avvSubTrack)
                        }
                    }
                }
            }

        }

        // only add if more than 1 audio track present to select from
        if (audioTracks.size == 1) {
            // The one track is built and then discarded, so its selection flag never reaches the
            // caller.
            audioTracks.clear()
        }

        // add "off" element to subtitle tracks list
        if (subtitleTracks.size > 0) {
            // Subtitles are not trimmed like audio and video, so one real subtitle track yields
            // two entries: Off and that track.
            val subTrackOff = AVVSubtitleTrack("Off", true, "")
            // Off is selected exactly when no text track is selected. For example, with
            // selectedText null and tracks DE and EN, the list is Off (selected), DE, EN.
            subTrackOff.isSelected = (selectedText == null)
            subtitleTracks.add(0, subTrackOff)
        }

        // only add if more than 1 video track present to select from
        if (videoTracks.size == 1) {
            videoTracks.clear()
        }

        if (videoTracks.size > 1) {
            // Sorts by ascending bitrate whatever the stream order was, for example 800000,
            // 2500000, 5000000.
            videoTracks.sortBy { it.bitrate }
        }

        return AVVTracks(audioTracks, subtitleTracks, videoTracks)
    }


    /**
     * Returns null for any type other than AUDIO or TEXT, and filter drops null results.
     */
    private fun buildLanguageTrackFromExoTrack(
        exoTrack: ExoTrack, selectedTrack: ExoTrack?
    ): AVVLanguageTrack? {
        var avvTrack: AVVLanguageTrack? = null
        when (exoTrack.trackType) {
            ExoTrackType.AUDIO -> {
                // A blank audio language name falls back by id: "de" becomes "Kommentar", "org"
                // becomes "Atmosphäre", and any other id is uppercased, so "en" becomes "EN".
                val trackName = exoTrack.languageName.ifBlank {
                    when (exoTrack.languageId) {
                        "de" -> "Kommentar"
                        "org" -> "Atmosphäre"
                        else -> {
                            exoTrack.languageId.uppercase()
                        }
                    }
                }
                avvTrack = AVVAudioTrack(trackName, exoTrack.isSupported, exoTrack.languageId)
            }
            ExoTrackType.TEXT -> {
                // Subtitles have no special ids; a blank name simply becomes the uppercased id.
                val trackName = exoTrack.languageName.ifBlank { exoTrack.languageId.uppercase() }
                avvTrack = AVVSubtitleTrack(trackName, exoTrack.isSupported, exoTrack.languageId)

            }
            else -> {}
        }

        // Both languageName and languageId must match the selected track. With no selected track
        // nothing is marked, and every track sharing both values is marked.
        if (selectedTrack?.languageName == exoTrack.languageName &&
            selectedTrack?.languageId == exoTrack.languageId && avvTrack != null
        ) {
            avvTrack.isSelected = true
        }

        return avvTrack
    }


    private fun buildVideoTrackFromExoTrack(
        exoTrack: ExoTrack, selectedVideoTrack: ExoTrack?
    ): AVVBitrateTrack {
        // The display name comes from qualityConfig for this bitrate rather than from the track
        // itself.
        val trackName = qualityConfig.getNameForBitRate(exoTrack.bitrate)
        val video = AVVBitrateTrack(
            trackName,
            exoTrack.isSupported, exoTrack.bitrate, exoTrack.codecs,
            exoTrack.width, exoTrack.height, exoTrack.frameRate
        )
        if (selectedVideoTrack != null) {
            // Selection matches on bitrate alone, consistent with AVVBitrateTrack.equals, so every
            // kept track with the selected bitrate is marked.
            if (exoTrack.bitrate == selectedVideoTrack.bitrate) {
                video.isSelected = true
            }
        }
        return video
    }


}
