/*
 * Turns lifecycle callbacks into Compose state, so a composable recomposes on each lifecycle
 * event.
 */
package us.rensatia.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * The latest lifecycle event of the current lifecycle owner, as state; ON_ANY until the first one.
 */
@Composable
fun rememberLifecycleEvent(): Lifecycle.Event {
    val lifecycleOwner = LocalLifecycleOwner.current
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the owner, so a new owner swaps the observer and leaving the composition removes
    // it; no observer outlives the composable.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, newEvent -> event = newEvent }
        // On being added, the observer is sent the events up to the current state, so the value
        // soon leaves ON_ANY.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    return event
}
