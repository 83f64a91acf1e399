package ag.obraria.avvplayer.player

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCaseStub
import ag.obraria.avvplayer.config.AVVConfigAdaptationCallback
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.player.controls.AVVPlayerControlsObserver
import ag.obraria.avvplayer.player.controls.ui.PlayerControlElement
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.manifest.AVVManifestObserver
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.modes.ModeControllable
import ag.obraria.avvplayer.player.progress.AVVMediaProgressObserver
import ag.obraria.avvplayer.player.states.AVVStateObserver
import ag.obraria.avvplayer.player.states.CurrentStates
import ag.obraria.avvplayer.player.states.StateError
import ag.obraria.avvplayer.player.tracks.AVVTrackObserver
import ag.obraria.avvplayer.player.ui.LayerControllable

import android.content.res.Configuration
import android.view.KeyEvent

/**
 * This class is the interface of the player.
 * Extend this class for further player implementations (bitmovin,vlc,...)
 */
abstract class AVVPlayer {
    /**
     * Sets up the module. Make sure to do this before doing anything else (sending commands, adding observers)
     * @param configConvertible config to be used by the module
     */
    fun setup(configConvertible: AVVPlayerConfigConvertible) {
        // Without a callback or token source, the stub use case is passed and the adaptation
        // callback is null. Every setup variant ends in the abstract three-argument overload, so
        // implementations only override that one.
        setup(configConvertible, null, GetTokenHeaderUseCaseStub())
    }

    /**
     * Sets up the module. Make sure to do this before doing anything else (sending commands, adding observers)
     * @param configConvertible config to be used by the module
     * @param adaptationCallback Optional configuration callback be be used by the module
     */
    fun setup(
        configConvertible: AVVPlayerConfigConvertible,
        adaptationCallback: AVVConfigAdaptationCallback
    ) {
        // This form keeps the given adaptation callback and still falls back to the token header
        // stub. Callers that need real token headers must use the three-argument overload.
        setup(
            configConvertible, adaptationCallback, GetTokenHeaderUseCaseStub()
        )
    }

    /**
     * Sets up the module. Make sure to do this before doing anything else (sending commands, adding observers)
     * @param configConvertible config to be used by the module
     * @param adaptationCallback Optional configuration callback be be used by the module
     * @param getTokenHeaderUseCase A use case to retrieve a necessary token into a header of the request
     */
    abstract fun setup(
        configConvertible: AVVPlayerConfigConvertible,
        adaptationCallback: AVVConfigAdaptationCallback?,
        getTokenHeaderUseCase: GetTokenHeaderUseCase
    )

    /**
     * Control layers of overlaying ui elements
     */
    abstract fun controlLayers(): LayerControllable

    /**
     * Control basic media playback commands such as play, seek, ...
     */
    abstract fun controlMedia(): MediaControllable

    /**
     * Control the player's modes
     * @see PlayerMode
     */
    abstract fun controlMode(): ModeControllable

    /**
     * Add an observer to the player's states
     * @see AVVStateObserver
     */
    abstract fun addStateObserver(observer: AVVStateObserver)

    /**
     * Add an observer to the player's playback progress
     * @see AVVMediaProgressObserver
     */
    abstract fun addMediaProgressObserver(observer: AVVMediaProgressObserver)

    /**
     * Add an observer for the player's manifest. This gives manifest information such as available periods and [Status]
     * @see AVVManifestObserver
     */
    abstract fun addManifestObserver(observer: AVVManifestObserver)

    /**
     * Lets you keep an eye on playback quality changes
     * @see AVVTrackObserver
     */
    abstract fun addTrackObserver(observer: AVVTrackObserver)

    /**
     * Lets you observe playback control states and get notified of playback control requests.
     * @see AVVPlayerControlsObserver
     */
    abstract fun addPlayerControlsObserver(observer: AVVPlayerControlsObserver)

    /**
     * Remove an observer to the player's states
     * @see AVVStateObserver
     */
    abstract fun removeStateObserver(observer: AVVStateObserver)

    /**
     * Remove an observer to the player's playback progress
     * @see AVVMediaProgressObserver
     */
    abstract fun removeMediaProgressObserver(observer: AVVMediaProgressObserver)

    /**
     * Remove an observer for the player's manifest. This gives manifest information such as available periods and [Status]
     * @see AVVManifestObserver
     */
    abstract fun removeManifestObserver(observer: AVVManifestObserver)

    /**
     * Lets you keep an eye on playback quality changes
     * @see AVVTrackObserver
     */
    abstract fun removeTrackObserver(observer: AVVTrackObserver)

    /**
     * Lets you observe playback control states and get notified of playback control requests.
     * @see AVVPlayerControlsObserver
     */
    abstract fun removePlayerControlsObserver(observer: AVVPlayerControlsObserver)

    /**
     * Returns the current states
     * @see CurrentStates
     */
    abstract fun currentStates(): CurrentStates

    /**
     * Signal the current state of any playback errors
     */
    abstract fun failWith(errorState: StateError)

    /**
     * Overloading methods to make this easier to use in Java
     */
    fun failWith(errorState: AVVError) {
        // This overload wraps the error in a StateError and forwards it, so subclasses implement
        // only the StateError variant and both entry points behave the same.
        failWith(StateError(errorState))
    }

    /**
     * Hook this method to the activity's onPause()
     */
    abstract fun onActivityPause()

    /**
     * Hook this method to the activity's onResume()
     */
    abstract fun onActivityResume()

    /**
     * Hook this method to the activity's onDestroy()
     */
    fun onActivityDestroy(killPlaybackThread: Boolean) {
        // Passing false keeps the playback thread alive. Background or Picture-In-Picture playback
        // relies on that thread, so use false when playback should outlive the activity.
        destroy(killPlaybackThread)
    }

    /**
     * Hook this method to the activity's onDestroy(). This overload always kills the "playback thread". This is the thread driving normal playback mode.
     * Background or Picture-In-Picture playback do not expect that thread to be killed otherwise.
     */
    fun onActivityDestroy() {
        // This delegates to destroy(), which always passes killPlaybackThread = true. Background
        // or Picture-In-Picture playback therefore stops here; use the Boolean overload to keep
        // it.
        destroy()
    }

    /**
     * Hook pass device configuration changes if you need fine-grained control over e.g. fullscreen mode.
     * In this case you also need to disable the configChange events in your manifest for your activity that uses
     * the player. Add android:configChanges="orientation|screenSize|smallestScreenSize" to the activity.
     */
    abstract fun onConfigurationChanged(newConfig: Configuration)

    /**
     * Hook this method to the activity's onSystemKeyDown().
     * This is required to handle system media buttons like the volume buttons
     */
    abstract fun onKeyDown(keyCode: Int, event: KeyEvent?)

    /**
     * Destroys the player.
     * @param killPlaybackThread "playback thread" is the thread driving normal playback mode. Background or Picture-In-Picture playback do not expect that thread to be killed otherwise.
     */
    abstract fun destroy(killPlaybackThread: Boolean)

    /**
     * Bind an external view as a player control element for control interaction
     */
    abstract fun bindExternalPlayerControlButton(controlElement: PlayerControlElement<*, *>)

    /**
     * This method destroys the player.
     */
    fun destroy() {
        // Be careful to not babysit here. Destroy kills all references and obviously functionality that follows.
        destroy(killPlaybackThread = true)
    }
}
