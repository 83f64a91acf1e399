/*
 * Callbacks that let the app decide how landscape or portrait orientation affects the player mode.
 */
package ag.obraria.avvplayer.player.modes

import android.content.Context

interface AVVOrientationBehaviorDelegate {
    fun onOrientationLandscape(context: Context, modeControllable: ModeControllable)
    fun onOrientationPortrait(context: Context, modeControllable: ModeControllable)
}
