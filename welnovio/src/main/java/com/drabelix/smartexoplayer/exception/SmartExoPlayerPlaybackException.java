/*
 * An unchecked exception, so callers need not declare it; it carries only a message and no cause.
 */
package com.drabelix.smartexoplayer.exception;

/**
 * Thrown when the player is used in a way it cannot work with, for example a replacement control
 * view that supplies no view of its own.
 */
public class SmartExoPlayerPlaybackException extends RuntimeException {

    public SmartExoPlayerPlaybackException(String message) {
        super(message);
    }
}
