/*
 * On phones, landscape enters presentation mode and portrait exits it. Tablets and
 * presentation-only players are left unchanged. The class is open so that an app can override
 * either callback.
 */
package ag.obraria.avvplayer.player.modes

import ag.obraria.avvplayer.R

import android.content.Context

open class DefaultOrientationBehavior: AVVOrientationBehaviorDelegate {

    override fun onOrientationLandscape(context: Context, modeControllable: ModeControllable) {
        if(modeControllable.presentationModeOnly()) {
            return
        }
        if(!context.resources.getBoolean(R.bool.avv_isTablet)) {
            modeControllable.enterPresentationMode()
        }
    }

    override fun onOrientationPortrait(context: Context, modeControllable: ModeControllable) {
        if(modeControllable.presentationModeOnly()) {
            return
        }
        if(!context.resources.getBoolean(R.bool.avv_isTablet)) {
            modeControllable.exitPresentationMode()
        }
    }
}
