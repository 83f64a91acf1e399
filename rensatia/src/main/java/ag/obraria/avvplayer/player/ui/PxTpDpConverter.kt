/*
 * Turns a pixel count into density-independent pixels.
 */
package ag.obraria.avvplayer.player.ui

import android.content.res.Resources

/**
 * Converts px to dp with the screen density, so layout choices do not depend on it.
 */
internal object PxTpDpConverter {
    /**
     * Divides by the system density and truncates, so 300 px at density 2.0 gives 150 dp, and 301
     * px also gives 150.
     */
    fun convert(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).toInt()
}
