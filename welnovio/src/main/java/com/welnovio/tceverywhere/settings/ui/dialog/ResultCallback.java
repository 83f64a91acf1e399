/*
 * A one-method listener for a dialog's result, returning R to its caller.
 */
package com.welnovio.tceverywhere.settings.ui.dialog;

/**
 * Hears a dialog's result.
 */
public interface ResultCallback<T, R> {

    R invoke(T result);
}
