/*
 * Runs a preview overlay, then a resume-position overlay, and then passes the chosen play position
 * to the subclass through onPlayStream. The resume flow is created only from the preview's finish
 * callback, so start() is the only entry point. Each flow adds its view to playerView as its own
 * overlay layer and removes it through its adapter. Activity pause and resume are forwarded to
 * whichever flow field is still set.
 */
package ag.obraria.avvplayer.player

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.preview.PreviewFlow
import ag.obraria.avvplayer.player.resume.ResumeStreamPositionFlow
import ag.obraria.avvplayer.player.ui.AVVPlayerView
import ag.obraria.avvplayer.player.ui.OverlayDelegates
import ag.obraria.avvplayer.player.ui.OverlayType

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Wraps preview and resume flow for the pre-video process
 */
internal abstract class PreVideoProcessWrapper(
    val context: Context,
    val config: AVVConfig,
    val overlays: OverlayDelegates,
    val playerView: AVVPlayerView,
) {

    /**
     * Set in start() and cleared when the preview finishes, so lifecycle calls stop reaching a
     * finished preview.
     */
    var previewFlow: PreviewFlow? = null
    /**
     * Set when the preview finishes and cleared once a play position has been chosen.
     */
    var resumeStreamPositionFlow: ResumeStreamPositionFlow? = null

    fun start() {
        previewFlow = PreviewFlow(
            config,
            overlays.preview,
            object : PreviewFlow.Adapter {
                override fun getParentView(): ViewGroup = playerView
                override fun onPreviewViewCreated(view: View) {
                    playerView.addLayer(OverlayType.PREVIEW, view)
                }

                override fun onRemovePreviewView() {
                    playerView.removeLayer(OverlayType.PREVIEW)
                }

                override fun onPreviewFinished() {
                    // The resume flow is built before previewFlow is cleared, so both fields are
                    // set while createResumeView runs.
                    createResumeView()
                    previewFlow = null
                }
            }
        )
        // If create() finishes the preview synchronously, the field is already null again when
        // this call returns.
        previewFlow?.create()
    }

    private fun createResumeView() {
        resumeStreamPositionFlow = ResumeStreamPositionFlow(
            context,
            config,
            overlays.resume,
            object : ResumeStreamPositionFlow.Adapter {

                override fun getParentView(): ViewGroup = playerView

                override fun onResumeViewCreated(view: View) {
                    playerView.addLayer(OverlayType.RESUME, view)
                }

                override fun onRemoveResumeView() {
                    playerView.removeLayer(OverlayType.RESUME)
                }

                override fun onPlayPositionChosen(playPosition: PlayPosition) {
                    // The subclass is called before the field is cleared, so the resume flow still
                    // gets lifecycle calls while onPlayStream runs.
                    onPlayStream(playPosition)
                    resumeStreamPositionFlow = null
                }
            }
        )
        resumeStreamPositionFlow?.create()
    }

    /**
     * Fields that are null are skipped, so calling this before start() or after both flows end
     * does nothing.
     */
    fun onActivityResumed() {
        previewFlow?.onActivityResumed()
        resumeStreamPositionFlow?.onActivityResumed()
    }

    fun onActivityPaused() {
        previewFlow?.onActivityPaused()
        resumeStreamPositionFlow?.onActivityPaused()
    }

    /**
     * Receives the position picked in the resume overlay; subclasses start playback from it.
     */
    abstract fun onPlayStream(playPosition: PlayPosition)
}
