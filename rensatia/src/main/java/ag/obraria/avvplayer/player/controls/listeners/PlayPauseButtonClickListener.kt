package ag.obraria.avvplayer.player.controls.listeners

/**
 * [PlayPauseButtonClickListener] is a [PlayButtonClickListener] + [PauseButtonClickListener] pair.
 */
interface PlayPauseButtonClickListener: PlayButtonClickListener, PauseButtonClickListener
