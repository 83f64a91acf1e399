/*
 * Shows the standard preview: the stream image, its title, and either the scheduled start date, an
 * ended notice or a play button, depending on stream status. onCreatePreview stores the context,
 * root and callback that every later callback depends on, so it must run first. Status rendering
 * is shared by creation, status polls and poll failure through composeStatusTexts. Playback can be
 * started by the play button, by D-pad centre or play/pause keys, or by autoPlay when the status
 * is neither PRE nor POST.
 */
package ag.obraria.avvplayer.player.preview

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.metadata.AVVDate
import ag.obraria.avvplayer.player.metadata.StreamStatus
import ag.obraria.avvplayer.player.settings.AVVSettings
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

open class AVVDefaultPreviewOverlay : AVVPreviewOverlayDelegate {

    lateinit var context: Context
    lateinit var root: View
    lateinit var callback: AVVPreviewCallback
    /**
     * Copied from the config at creation; decides whether a status other than PRE or POST ends the
     * preview at once or shows the play button.
     */
    private var autoPlay: Boolean = false
    override val statusUpdateIntervalMs: Long = 60 * 1000L
    /**
     * Ticks are requested once a second, though onCountdownTick ignores them.
     */
    override val countDownIntervallMs: Long = 1000L

    override fun onCreatePreview(
        parent: ViewGroup,
        avvConfig: AVVConfig,
        callback: AVVPreviewCallback
    ): View {
        val context = parent.context
        root = LayoutInflater.from(context).inflate(R.layout.avv_preview_default, parent, false)
        this.callback = callback
        // Stored before composeStatusTexts runs below, which reads it.
        autoPlay = avvConfig.playbackOptions.autoPlay
        this.context = parent.context
        if (avvConfig.streamMetaData.image.isNotEmpty()) {
            Picasso.get().load(avvConfig.streamMetaData.image)
                .into(root.findViewById<ImageView>(R.id.previewImage))
        }
        root.findViewById<ImageView>(R.id.previewPlay).setOnClickListener { callback.finishPreview() }
        root.findViewById<TextView>(R.id.previewTitle).text = avvConfig.streamMetaData.title
        // May call finishPreview before this method returns, when autoPlay is on and the status is
        // neither PRE nor POST.
        composeStatusTexts(avvConfig.streamMetaData.status, avvConfig.streamMetaData.date)
        return root
    }

    /**
     * PRE shows the formatted start date and POST shows the ended text, both hiding the play icon.
     * Every other status either ends the preview (autoPlay) or shows the play icon and hides the
     * text.
     */
    private fun composeStatusTexts(status: StreamStatus, date: AVVDate?) {
        when (status) {
            StreamStatus.PRE -> {
                val dateText: String =
                    getDateString(date, context.getString(R.string.preview_date_pattern))
                val statusTextView = root.findViewById<ImageView>(R.id.previewPlay)
                statusTextView.visibility = View.GONE
                val dateView = root.findViewById<TextView>(R.id.previewStartsIn)
                dateView.visibility = View.VISIBLE

                dateView.text = dateView.context.getString(R.string.stream_starts_at, dateText)
            }
            StreamStatus.POST -> {
                root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
                val statusTextView = root.findViewById<TextView>(R.id.previewStartsIn)
                statusTextView.visibility = View.VISIBLE
                statusTextView.text = statusTextView.context.getString(R.string.stream_has_ended)
            }
            else -> {
                if (autoPlay) {
                    callback.finishPreview()
                } else {
                    root.findViewById<ImageView>(R.id.previewPlay).visibility = View.VISIBLE
                    root.findViewById<TextView>(R.id.previewStartsIn).visibility = View.GONE
                }
            }
        }
    }

    /**
     * A null date yields an empty string, so a PRE stream without a date still gets the
     * stream_starts_at text with an empty date inserted.
     */
    private fun getDateString(
        date: AVVDate?,
        pattern: String
    ): String {
        // Locale and time zone come from the app's system settings, not from the date itself.
        val settings = AVVSettings.getInstance().system
        return date?.printDate(
            pattern,
            settings.locale(),
            settings.timeZone()
        ) ?: ""
    }

    override fun onCountdownStarted() {
        root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
        val statusTextView = root.findViewById<TextView>(R.id.previewStartsIn)
        statusTextView.visibility = View.VISIBLE
    }

    /**
     * The date text set at creation stays unchanged during the countdown.
     */
    override fun onCountdownTick(millisUntilStart: Long) {
        //Do nothing
    }

    override fun onStreamStatusUpdate(status: StreamStatus) {
        // A poll that reports PRE after the countdown means the stream is late, so the date text
        // is replaced with the "starting shortly" text. Other statuses re-render with a null date,
        // which only the PRE branch would read.
        if (status == StreamStatus.PRE) {
            root.findViewById<TextView>(R.id.previewStartsIn).text =
                context.getString(R.string.stream_will_start_shortly)
        } else {
            composeStatusTexts(status, null)
        }
    }

    override fun onStreamStatusUpdateFailed() {
        // Failure is rendered as LIVE: with autoPlay the preview ends, otherwise the play button
        // appears.
        composeStatusTexts(StreamStatus.LIVE, null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        when (keyCode) {
            // Other keys are ignored.
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                callback.finishPreview()
            }
        }
    }
}
