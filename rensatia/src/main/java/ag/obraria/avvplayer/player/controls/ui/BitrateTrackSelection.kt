/*
 * Marks a TrackSelection as bitrate-specific without adding members, passing the container and
 * skin straight through.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.ViewGroup

abstract class BitrateTrackSelection<T : ViewGroup>(
    buttonContainer: T,
    skin: Skin?
) : TrackSelection<T>(buttonContainer, skin)
