/*
 * Changes what happens on turning to landscape: the default switch runs only on phones and only
 * outside picture-in-picture.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.player.modes.DefaultOrientationBehavior
import ag.obraria.avvplayer.player.modes.ModeControllable
import android.app.Activity
import android.content.Context

class TCHOrientationBehavior(private val isTablet: Boolean) : DefaultOrientationBehavior() {
    override fun onOrientationLandscape(
        context: Context,
        modeControllable: ModeControllable
    ) {
        // The cast requires the context to be an Activity; any other Context throws a
        // ClassCastException here.
        if (!(context as Activity).isInPictureInPictureMode) {
            if (!isTablet) {
                super.onOrientationLandscape(
                    context,
                    modeControllable
                )
            }
        }
    }
}
