/*
 * Marks a TrackSelection as audio-specific without adding members, passing the container and skin
 * straight through.
 */
package ag.obraria.avvplayer.player.controls.ui

import ag.obraria.avvplayer.player.skin.Skin

import android.view.ViewGroup

abstract class AudioTrackSelection<T : ViewGroup>(
    buttonContainer: T,
    skin: Skin?
) : TrackSelection<T>(buttonContainer, skin)
