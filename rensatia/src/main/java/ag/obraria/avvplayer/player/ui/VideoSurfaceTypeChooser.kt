/*
 * Maps the caller's preferred video surface type to the one actually used, based on the device API
 * level.
 */
package ag.obraria.avvplayer.player.ui

import ag.obraria.avvplayer.player.exoplayer.AVVVideoSurfaceType

import android.os.Build

/**
 * Picks the view video is drawn into. The 360 view is not built by the surface manager, so it
 * gets a plain surface; a texture view needs hardware acceleration of API 24 and up to perform,
 * below that a surface view is used instead.
 */
internal class VideoSurfaceTypeChooser(
    private val apiVersion: Int,
    private val preferredType: AVVVideoSurfaceType
) {
    /**
     * The when is exhaustive over the enum, so any new surface type needs a branch here before
     * this compiles.
     */
    fun determineSurfaceType(): AVVVideoSurfaceType = when (preferredType) {
        // A texture view is kept only from API 24 (N) up; API 23, for example, gets SURFACE_VIEW.
        AVVVideoSurfaceType.TEXTURE_VIEW ->
            if (apiVersion >= Build.VERSION_CODES.N) AVVVideoSurfaceType.TEXTURE_VIEW
            else AVVVideoSurfaceType.SURFACE_VIEW
        // MONO360_VIEW is never returned, so callers only ever receive TEXTURE_VIEW or
        // SURFACE_VIEW.
        AVVVideoSurfaceType.MONO360_VIEW -> AVVVideoSurfaceType.SURFACE_VIEW
        AVVVideoSurfaceType.SURFACE_VIEW -> AVVVideoSurfaceType.SURFACE_VIEW
    }
}
