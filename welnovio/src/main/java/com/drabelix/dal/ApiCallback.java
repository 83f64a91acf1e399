/*
 * Callback contract that delivers either a typed result or the error that prevented one.
 */
package com.drabelix.dal;

public interface ApiCallback<T> {
    void onResponse(T response);

    void onFailure(Throwable throwable);
}
