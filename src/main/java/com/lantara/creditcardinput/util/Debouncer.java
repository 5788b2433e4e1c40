/*
 * Static state shared by every user at once: once enabled is set to false, nothing but running
 * resetRunnable, for instance after a delay, turns editor actions back on.
 */
package com.lantara.creditcardinput.util;

/**
 * Shared by every DebouncedOnEditorActionListener: while enabled is false, editor actions are
 * ignored; resetRunnable enables them again.
 */
public class Debouncer {
    public static boolean enabled = true;

    public static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
}
