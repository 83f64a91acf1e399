/*
 * Builds the overlay view that asks where playback should start. onCreateResumeView picks one of
 * three layouts from the parent's width, then sets the title and an optional blurred background
 * from config. It then wires one button for each offered ResumeOption, so a tap reports that
 * option through the given callback. The parent should already be measured, since its width drives
 * the layout choice.
 */
package ag.obraria.avvplayer.player.resume

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.ui.PxTpDpConverter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.BlurTransformation

class AVVDefaultResumeOverlay : AVVResumeOverlayDelegate {

    override fun onCreateResumeView(
        parent: ViewGroup,
        availableOptions: Array<ResumeOption>,
        callback: AVVResumeViewCallback,
        config: AVVConfig
    ): View {
        // The parent width is run through PxTpDpConverter.convert and compared to fixed bounds: a
        // result of 299 picks the mini layout, 801 picks the large one, and anything from 300 to
        // 800 inclusive picks the normal one.
        val convert = PxTpDpConverter.convert(parent.width)
        val view: View = when {
            convert < 300 -> inflateMiniLayout(parent)
            convert > 800 -> inflateLargeLayout(parent)
            else -> inflateNormalLayout(parent)
        }

        val title: TextView = view.findViewById(R.id.title)
        // The title text comes from customUserMessages under the trackProgress key, with the
        // bundled string passed as the second argument.
        title.text = config.customUserMessages.getMessageByKey(
            "trackProgress",
            parent.context.getString(R.string.where_do_you_want_to_start_watching)
        )

        // Picasso loads and blurs the background asynchronously, and only when a background image
        // is configured; otherwise the layout's own ImageView content stays.
        if (config.streamMetaData.backgroundImage.isNotEmpty())
            Picasso.get().load(config.streamMetaData.backgroundImage)
                .transform(BlurTransformation(parent.context, 25, 1))
                .into(view.findViewById<ImageView>(R.id.backgroundImage))

        // Only buttons whose options appear in availableOptions are made visible and given a click
        // listener; the other buttons keep whatever state the layout defines.
        for (resumeOption in availableOptions) {
            when (resumeOption) {
                ResumeOption.LIVE -> fillButton(
                    view.findViewById(R.id.buttonLive),
                    R.drawable.ic_resume_at_live,
                    config.customUserMessages.getMessageByKey("startFromLive", parent.context.getString(R.string.go_to_live)),
                    callback,
                    resumeOption
                )
                ResumeOption.FROM_START -> fillButton(
                    view.findViewById(R.id.buttonFromStart),
                    R.drawable.ic_resume_at_start,
                    config.customUserMessages.getMessageByKey("startFromBeginning", parent.context.getString(R.string.from_beginning)),
                    callback,
                    resumeOption
                )
                ResumeOption.FROM_SAVED_POSITION -> fillButton(
                    view.findViewById(R.id.buttonFromSavedPosition),
                    R.drawable.ic_resume_at_saved,
                    config.customUserMessages.getMessageByKey("startFromLastSeen", parent.context.getString(R.string.where_you_left)),
                    callback,
                    resumeOption
                )
            }

        }

        return view
    }

    private fun inflateNormalLayout(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.avv_resume_normal, parent, false)

    private fun inflateLargeLayout(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.avv_resume_large, parent, false)

    private fun inflateMiniLayout(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.avv_resume_mini, parent, false)

    private fun fillButton(
        frame: FrameLayout,
        imageRes: Int,
        text: String,
        callback: AVVResumeViewCallback,
        resumeOption: ResumeOption
    ) {
        frame.visibility = View.VISIBLE
        frame.setOnClickListener {
            callback.onResumeOptionSelected(resumeOption)
        }
        // The image lookup has no null check, so every button frame in all three layouts needs a
        // resumeButtonImage view; the label lookup is optional and is skipped when the frame has
        // no resumeButtonText.
        frame.findViewById<ImageView>(R.id.resumeButtonImage).setImageResource(imageRes)
        frame.findViewById<TextView?>(R.id.resumeButtonText)?.text = text
    }
}
