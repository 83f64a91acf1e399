package com.drabelix.smartexoplayer

/**
 * Listen when player controls are hidden. Should only be used if the app is running on a tablet.
 */
interface OnPlayerControlsHideOnTablet {
    /**
     * Called when the controls hide, intended only for tablet layouts.
     */
    fun onControlsHide()
}
