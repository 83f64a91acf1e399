/*
 * Callback that opens the expanded cast controls and tells them whether to hide the duration.
 */
package com.drabelix.androidcore.chromecast;

interface ControllerActivityLauncher {
    void launch(boolean hideDuration);
}
