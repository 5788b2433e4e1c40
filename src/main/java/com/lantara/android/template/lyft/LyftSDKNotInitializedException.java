/*
 * Unchecked error raised when the Lyft SDK is used before initialize.
 */
package com.lantara.android.template.lyft;

public class LyftSDKNotInitializedException extends RuntimeException {
    public LyftSDKNotInitializedException(String message) {
        super(message);
    }
}
