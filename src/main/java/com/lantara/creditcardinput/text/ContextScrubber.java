/*
 * A two-argument scrub for rules that depend on both the edited and the previous text.
 */
package com.lantara.creditcardinput.text;

/**
 * A scrubber that also sees the text the field showed before the edit.
 */
public interface ContextScrubber {
    String scrub(String text, String textBefore);
}
