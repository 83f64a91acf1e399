/*
 * Wraps ApiCallback so a caller can cancel: after cancel(), both responses and failures are
 * dropped instead of reaching the subclass hooks.
 */
package com.drabelix.dal;

public abstract class ApiCancellableCallback<T> implements ApiCallback<T> {

    /**
     * Only ever goes from false to true, so once cancelled, delivery cannot be turned back on.
     */
    private Boolean canceled = false;

    @Override
    public final void onResponse(T response) {
        if (!canceled) {
            onResponseCancellable(response);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        if (!canceled) {
            onFailureCancellable(throwable);
        }
    }

    public void cancel() {
        canceled = true;
    }

    public abstract void onResponseCancellable(T response);

    public abstract void onFailureCancellable(Throwable throwable);

}
