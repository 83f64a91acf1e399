// Stand-in for System73's PolyNet P2P SDK exception (com.system73.polynet.android.sdk.exception),
// which is not served. Written from this tree's callers only (PolyNetListener.onError takes it).
package com.system73.polynet.android.sdk.exception;

/** A failure of a PolyNet session. */
public class PolyNetException extends Exception {
    public PolyNetException(String message) {
        super(message);
    }
}
