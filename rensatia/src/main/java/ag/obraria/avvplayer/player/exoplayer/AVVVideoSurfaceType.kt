/*
 * Names three video surface kinds as a closed set of enum constants.
 */
package ag.obraria.avvplayer.player.exoplayer

enum class AVVVideoSurfaceType {
    SURFACE_VIEW, TEXTURE_VIEW, MONO360_VIEW
}
