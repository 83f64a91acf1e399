/*
 * Builds and drives the overlay shown before a stream plays. It inflates the preview layout, shows
 * an image, a title and a status message, and reacts to status, countdown and key callbacks from
 * the player library. onCreatePreview must run first, because it sets the root view, context and
 * callback that every later callback reads, and it resets the countdown baseline. Upcoming streams
 * show a start time, ended streams show a message, and other streams show a play button or, with
 * autoplay, finish the preview at once.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.metadata.AVVDate
import ag.obraria.avvplayer.player.metadata.StreamStatus
import ag.obraria.avvplayer.player.preview.AVVPreviewCallback
import ag.obraria.avvplayer.player.preview.AVVPreviewOverlayDelegate
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import timber.log.Timber
import us.rensatia.R

class TCHPlayerPreviewOverlay : AVVPreviewOverlayDelegate{

    lateinit var root: View
    lateinit var context: Context
    var callback: AVVPreviewCallback? = null
    private var autoPlay: Boolean = false

    /**
     * Status is polled once a minute (60 × 1000 ms), while countdown ticks arrive every second.
     */
    override val statusUpdateIntervalMs: Long = 60 * 1000
    override val countDownIntervallMs: Long = 1000

    /**
     * Holds the last remaining time shown on the countdown. The value -1 means nothing has been
     * shown yet.
     */
    private var millisUntilStartPreValue : Long = -1;

    override fun onCreatePreview(parent: ViewGroup, avvConfig: AVVConfig, callback: AVVPreviewCallback): View {
        // Resetting the baseline lets a reused overlay start its countdown fresh instead of
        // comparing against a previous stream's value.
        millisUntilStartPreValue = -1;

        root = LayoutInflater.from(parent.context).inflate(R.layout.player_preview, parent, false)
        this.callback = callback
        autoPlay = avvConfig.playbackOptions.autoPlay

        context = parent.context;

        // if a preview image url has been specified, try to load
        if (avvConfig.streamMetaData.image.isNotEmpty()) {
            // Picasso loads the image asynchronously. With an empty URL, the image view keeps
            // whatever the layout gives it.
            Picasso.get()
                .load(avvConfig.streamMetaData.image)
                .into(root.findViewById<ImageView>(R.id.previewImage))
        }

        root.findViewById<ImageView>(R.id.previewPlay).setOnClickListener {
            callback.finishPreview()
        }

        root.findViewById<TextView>(R.id.previewTitle).text = avvConfig.streamMetaData.title

        composeStatusTexts(avvConfig.streamMetaData.status, avvConfig.streamMetaData.date)
        return root
    }

    /**
     * Switches which of the play button, status text and countdown block are visible. avvDate is
     * only read for PRE, so callers that pass null get an empty time string in that case.
     */
    private fun composeStatusTexts(streamStatus: StreamStatus, avvDate: AVVDate?) {
        when (streamStatus) {
            StreamStatus.PRE -> {
                val days = getDateString(avvDate)
                root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
                root.findViewById<View>(R.id.countdown).visibility = View.GONE

                root.findViewById<TextView>(R.id.previewStartsIn).apply {
                    visibility = View.VISIBLE
                    text =  context.getString(ag.obraria.avvplayer.R.string.stream_starts_at, days)
                }
            }
            StreamStatus.POST -> {
                root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
                root.findViewById<View>(R.id.countdown).visibility = View.GONE
                root.findViewById<TextView>(R.id.previewStartsIn).apply {
                    visibility = View.VISIBLE
                    text = context.getString(ag.obraria.avvplayer.R.string.stream_has_ended)
                }
            }
            else  -> {
                // With autoplay on, the preview is finished right away and the play button is
                // never shown.
                if (autoPlay) {
                    callback?.finishPreview()
                } else {
                    root.findViewById<ImageView>(R.id.previewPlay).visibility = View.VISIBLE // we can play
                    root.findViewById<TextView>(R.id.previewStartsIn).visibility = View.GONE
                    root.findViewById<View>(R.id.countdown).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Formats the start time in the device's default zone and appends that zone's short name. For
     * example, a 15:05 start gives "3:05 PM" plus the zone key, all uppercased. A null date or
     * dateTime gives "".
     */
    private fun getDateString(date: AVVDate?): String {
        val dt = date?.dateTime
        return if (dt != null) {
            val zone = DateTimeZone.getDefault()
            val localTime = dt.withZone(zone).toString("h:mm a")
            val timezone = zone.getNameKey(System.currentTimeMillis())
            (localTime + " " + timezone).uppercase(Locale.ROOT)
        } else {
            ""
        }
    }

    /**
     * Hides the play button and shows the status text and countdown block together, ready for the
     * first tick.
     */
    override fun onCountdownStarted() {
        root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
        root.findViewById<TextView>(R.id.previewStartsIn).visibility = View.VISIBLE
        root.findViewById<View>(R.id.countdown).visibility = View.VISIBLE
    }

    override fun onCountdownTick(millisUntilStart: Long) {

        // The first tick only records a baseline. Later ticks redraw the digits only when the time
        // has dropped below the last shown value, so a repeated or larger value leaves them
        // unchanged.
        if(millisUntilStartPreValue == -1L)
            millisUntilStartPreValue = millisUntilStart

        Timber.i("Devon -> $millisUntilStartPreValue - $millisUntilStart");
        // At zero or below, the digits are hidden and the "starting shortly" text is shown
        // instead.
        if (millisUntilStart <= 0) {
            root.findViewById<TextView>(R.id.previewStartsIn).apply {
                visibility = View.VISIBLE
                text = context.getString(ag.obraria.avvplayer.R.string.stream_will_start_shortly)
            }
            root.findViewById<View>(R.id.countdown).visibility = View.GONE

        } else if (millisUntilStart < millisUntilStartPreValue) {

            millisUntilStartPreValue = millisUntilStart
            root.findViewById<View>(R.id.countdown).visibility = View.VISIBLE
            // Each unit is the total in that unit minus what the larger units already account for.
            // For example, 90,061,000 ms gives 1 day, 25 − 24 = 1 hour, 1501 − 1500 = 1 minute and
            // 90061 − 90060 = 1 second.
            val day = TimeUnit.MILLISECONDS.toDays(millisUntilStart)
            val hour =
                TimeUnit.MILLISECONDS.toHours(millisUntilStart) - TimeUnit.DAYS.toHours(
                    TimeUnit.MILLISECONDS.toDays(millisUntilStart)
                )
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilStart) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millisUntilStart)
            )
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilStart) -TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millisUntilStart)
            )

            // Pads each value to two digits, so 1 becomes "01". padStart never truncates, so 123
            // days stays "123".
            val daysCh = day.getChars(2)
            val hourCh = hour.getChars(2)
            val minuteCh = minutes.getChars(2)
            val secCh = seconds.getChars(2)

            root.findViewById<TextView>(R.id.countdownDays).text = daysCh.joinToString("")
            root.findViewById<TextView>(R.id.countdownHours).text = hourCh.joinToString("")
            root.findViewById<TextView>(R.id.countdownMinutes).text = minuteCh.joinToString("")
            root.findViewById<TextView>(R.id.countdownSeconds).text = secCh.joinToString("")
        }

    }

    /**
     * A PRE status keeps the current layout and only replaces the text. Every other status
     * rebuilds the visibility through composeStatusTexts without a date.
     */
    override fun onStreamStatusUpdate(status: StreamStatus) {
        if (status == StreamStatus.PRE) {
            root.findViewById<TextView>(R.id.previewStartsIn).text = context.getString(ag.obraria.avvplayer.R.string.stream_will_start_shortly)
        } else {
            composeStatusTexts(status, null)
        }
    }

    override fun onStreamStatusUpdateFailed() {
        // fall back to LIVE so the stream can still be started
        composeStatusTexts(StreamStatus.LIVE, null)
    }

    /**
     * Only DPAD center and media play/pause end the preview. Any other key is ignored.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            callback?.finishPreview()
        }
    }

    /**
     * Converts the number to its decimal string, left-pads it with '0' to the given width, and
     * splits it into characters.
     */
    private fun Long.getChars(number: Int): List<Char> {return "$this".padStart(number, '0').toMutableList()}
}
