/*
 * Shows player content in a fullscreen dialog. onCreate inflates the layout, keeps its content
 * frame in contentView and constrains that frame to a 16:9 ratio; onConfigurationChanged applies
 * the ratio again when the caller reports a configuration change. System bars are hidden on attach
 * and whenever the dialog regains focus, and shown again on detach. Key presses reach the listener
 * before the dialog's own key handling runs.
 */
package ag.obraria.avvplayer.player.ui

import ag.obraria.avvplayer.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class AVVPlayerFullscreenDialog(
    context: Context,
    private val keyDownListener: FullScreenDialogOnKeyDownListener
) : Dialog(
    context,
    R.style.AVVFullScreenDialogStyle
) {

    /**
     * Assigned in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var contentView: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avv_fullscreen_dialog)
        contentView = findViewById(R.id.contentview)
        setAspectRatioAccordingToOrientation()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Sets the hidden state again each time focus returns while the dialog is showing, in case
        // the flags changed while focus was elsewhere.
        if (hasFocus && this.isShowing) {
            hideSystemUI()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hideSystemUI()
        setAspectRatioAccordingToOrientation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showSystemUI()
    }

    fun showSystemUI() {
        // Keeps the layout flags so content stays laid out as if fullscreen, but drops the hide
        // flags so the bars become visible.
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun hideSystemUI() {
        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        keyDownListener.onKeyDown(keyCode, event)
        // Returning super's result keeps the dialog's default key handling after the listener has
        // seen the key.
        return super.onKeyDown(keyCode, event)
    }

    fun onConfigurationChanged() {
        setAspectRatioAccordingToOrientation()
    }

    private fun setAspectRatioAccordingToOrientation() {
        // Returns early when the root is not in the view tree. The root's current constraints are
        // cloned so only contentView's ratio changes when they are applied back.
        val constraintLayout = findViewById<ConstraintLayout>(R.id.fullscreenRoot) ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setDimensionRatio(contentView.id, "16:9")
        constraintSet.applyTo(constraintLayout)
    }

    fun interface FullScreenDialogOnKeyDownListener {
        fun onKeyDown(keyCode: Int, event: KeyEvent?)
    }
}
