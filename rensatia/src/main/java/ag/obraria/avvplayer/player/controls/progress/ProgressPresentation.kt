/*
 * Turns player progress callbacks into UI values. On each progress event it picks a values class
 * from the stream and distribution types, computes a duration that, for a premiere, is the time
 * elapsed since the stream start, stores it and notifies the listener. Scrub moves update only the
 * position of the current values. distributionType must be set before progress arrives.
 */
package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.metadata.AVVDate
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.progress.AVVMediaProgressObserver
import ag.obraria.avvplayer.player.settings.AVVSettings

class ProgressPresentation(val listener: MediaProgressUiUpdateListener) : AVVMediaProgressObserver {
    lateinit var streamType: AVVStreamType
    /**
     * Lateinit: reading it before assignment throws, so set it before any onMediaProgressChanged
     * call.
     */
    lateinit var distributionType: AVVStreamType
    var streamStartDate: AVVDate? = null
    var fakeDuration: Long = 0
    var mediaProgressUIValues: MediaProgressUIValues? = null

    /**
     * Does nothing until a progress event has created values; it reports with fromScrubMovement
     * true.
     */
    fun onScrubMove(positionMs: Long) {
        mediaProgressUIValues?.update(positionMs)
        mediaProgressUIValues?.let { localProgressUiValues -> listener.onMediaProgressUiUpdate(localProgressUiValues, true) }
    }

    /**
     * VOD distribution with a VOD stream gives plain VOD, LIVE distribution with a VOD stream
     * gives a premiere, and every other pair gives a livestream.
     */
    private fun pickMediaProgressUiValues(streamType: AVVStreamType, distributionType: AVVStreamType): MediaProgressUIValues {
        return if (distributionType == AVVStreamType.VOD && streamType == AVVStreamType.VOD) {
            MediaProgressUIValuesVod()
        } else if (distributionType == AVVStreamType.LIVE && streamType == AVVStreamType.VOD) {
            MediaProgressUIValuesVodPremiere()
        } else {
            MediaProgressUIValuesLivestream()
        }
    }

    /**
     * For a premiere, returns the time elapsed since the start date, e.g. now 1,000,000, start
     * 940,000, duration 120,000 gives 60,000. If the elapsed time exceeds durationMs, or the start
     * date or its date time is null, durationMs is returned.
     */
    private fun calculateFakeDuration(
        streamType: AVVStreamType,
        distributionType: AVVStreamType,
        currentTimeMillis: Long,
        streamStartDate: AVVDate?,
        durationMs: Long
    ): Long {
        if (distributionType == AVVStreamType.VOD && streamType == AVVStreamType.VOD) {
            return durationMs
        } else if (distributionType == AVVStreamType.LIVE && streamType == AVVStreamType.VOD && streamStartDate != null) {
            val fakeDuration: Long = currentTimeMillis - (streamStartDate.dateTime?.millis ?: return durationMs)
            if (fakeDuration <= durationMs) {
                return fakeDuration
            }
        }

        return durationMs
    }

    fun onMediaProgressChanged(
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        streamType: AVVStreamType
    ) {
        // Short form: no timestamp, with the restore position at the start.
        onMediaProgressChanged(progressMs, bufferProgressMs, durationMs, 0L, streamType, PlayPosition.fromStart())
    }

    override fun onMediaProgressChanged(
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        streamType: AVVStreamType,
        restorePosition: PlayPosition
    ) {
        this.streamType = streamType

        // A new values object is built on each event, so positions set by scrub moves are
        // replaced.
        mediaProgressUIValues = pickMediaProgressUiValues(streamType, distributionType)

        val fakeDuration = calculateFakeDuration(
            streamType,
            distributionType,
            AVVSettings.instance.currentTimeMillis(),
            streamStartDate,
            durationMs
        )
        this.fakeDuration = fakeDuration
        mediaProgressUIValues?.update(progressMs, bufferProgressMs, fakeDuration)
        mediaProgressUIValues?.let { progressUiValues -> listener.onMediaProgressUiUpdate(progressUiValues, false) }
    }
}
