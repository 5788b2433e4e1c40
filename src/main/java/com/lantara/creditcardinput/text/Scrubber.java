/*
 * A single-method contract that maps raw field text to its cleaned form; CVVScrubber implements
 * it.
 */
package com.lantara.creditcardinput.text;

/**
 * Turns user input into the text a field should show.
 */
public interface Scrubber {
    String scrub(String text);
}
