/*
 * Decides where playback should start and, when allowed, asks the user through an overlay. create
 * reads any saved position for the video and derives the offered options. It then either reports a
 * position straight to the Adapter or builds the overlay through the delegate. A choice made on
 * the overlay reports the position and then asks the Adapter to remove the view.
 */
package ag.obraria.avvplayer.player.resume

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionPrefs
import ag.obraria.avvplayer.player.settings.AVVSettings

import android.content.Context
import android.view.View
import android.view.ViewGroup

class ResumeStreamPositionFlow(val context: Context, val config: AVVConfig, val delegate: AVVResumeOverlayDelegate, val adapter: Adapter) {
    /**
     * These values are read once, when the flow is constructed; playbackOptions is kept as an
     * object, and its fields are read when create runs.
     */
    val streamType = config.streamMetaData.streamType
    val distributionType = config.streamMetaData.distributionType
    val streamStartDate = config.streamMetaData.date
    val playbackOptions = config.playbackOptions
    val videoId = config.videoId

    fun create() {
        val savedPlayPosition: PlayPosition? = PlayPositionPrefs.get(context, videoId)
        val resumeOptions = ResumeOptionAvailability(streamType, distributionType, playPositionSaved = savedPlayPosition != null).getResumeOptions()

        when {
            playbackOptions.trackProgressEnabled -> {
                // The overlay appears only when there are at least two options. A VOD distribution
                // with no saved position gives one option, so the position is chosen without
                // asking.
                if (playbackOptions.resumeOptionSelectionEnabled && resumeOptions.size > 1)
                    createResumeViewWithAvailableOptions(resumeOptions, savedPlayPosition)
                else {
                    val position = when (distributionType) {
                        AVVStreamType.LIVE -> getLivePlayPosition()
                        AVVStreamType.VOD ->
                            if (savedPlayPosition != null && resumeOptions.contains(ResumeOption.FROM_SAVED_POSITION))
                                savedPlayPosition
                            else
                                playbackOptions.playPosition
                    }
                    adapter.onPlayPositionChosen(position)
                }
            }
            // With progress tracking off, VOD content distributed as live starts at a fakeLive
            // position built from the stream date, the current time and the initial play position.
            streamType == AVVStreamType.VOD && distributionType == AVVStreamType.LIVE
            -> adapter.onPlayPositionChosen(
                PlayPosition.fakeLive(
                    streamStartDate, AVVSettings.getInstance().currentTimeMillis(), playbackOptions.playPosition
                )
            )
            else -> {
                adapter.onPlayPositionChosen(playbackOptions.playPosition)
            }
        }
    }

    private fun createResumeViewWithAvailableOptions(availableOptions: Array<ResumeOption>, savedPlayPosition: PlayPosition?) {
        val callback = object : AVVResumeViewCallback {
            override fun onResumeOptionSelected(resumeOption: ResumeOption) {

                val position = when (resumeOption) {
                    // FROM_START means the initial play position for VOD streams; for live streams
                    // it is the configured live start date in milliseconds, or unix 0 when none is
                    // set.
                    ResumeOption.FROM_START -> if (streamType == AVVStreamType.VOD) playbackOptions.playPosition
                    else {
                        val liveStartDate = playbackOptions.liveStreamStartDate?.dateTime?.millis?.let { PlayPosition.unix(it) }
                        liveStartDate ?: PlayPosition.unix(0)
                    }
                    ResumeOption.FROM_SAVED_POSITION -> savedPlayPosition
                    ResumeOption.LIVE -> getLivePlayPosition()

                } ?: playbackOptions.playPosition //if all else fails use the initial play position

                // The position is reported before the overlay is removed.
                adapter.onPlayPositionChosen(position)
                adapter.onRemoveResumeView()
            }
        }

        val view = delegate.onCreateResumeView(adapter.getParentView(), availableOptions, callback, config)
        adapter.onResumeViewCreated(view)
    }

    /**
     * A VOD stream gets a fakeLive position from its start date and the current time; a live
     * stream gets PlayPosition.live().
     */
    private fun getLivePlayPosition() =
        if (streamType == AVVStreamType.VOD)
            PlayPosition.fakeLive(streamStartDate, AVVSettings.getInstance().currentTimeMillis(), playbackOptions.playPosition)
        else PlayPosition.live()

    /**
     * This is the host side of the flow: it supplies the parent view for the overlay and receives
     * the created view, the chosen position and the request to remove the view.
     */
    interface Adapter {
        fun onResumeViewCreated(view: View)
        fun onPlayPositionChosen(playPosition: PlayPosition)
        fun onRemoveResumeView()
        fun getParentView(): ViewGroup
    }

    fun onActivityResumed() {

    }

    fun onActivityPaused() {

    }
}
