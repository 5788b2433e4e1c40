package com.lantara.creditcardinput.util;

import java.util.regex.Pattern;

/**
 * Utility class for string operations needed throughout the library.
 */
public class StringUtils {
    /**
     * Only ASCII 0-9 are kept. Character.isDigit, used by the scrubbers, also accepts other
     * Unicode digits.
     */
    private static final Pattern nonDigitPattern = Pattern.compile("[^0-9]");

    /**
     * Matches only U+0020, so tabs and other whitespace survive removeSpaces.
     */
    private static final Pattern spacePattern = Pattern.compile(" ");

    /**
     * Checks if any of the {@param names} match {@param name}
     */
    public static boolean hasAnyName(String name, String[] names) {
        // A null name matches nothing. Null entries in names never match because equals(null) is
        // false. A null array throws.
        if (name == null) {
            return false;
        }
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if {@param text} starts with any of the prefixes.
     *
     * @param text the text to check
     * @param any   a list of potential matches
     * @return {@code false} if {@param text} is {@code null} or
     * {@param text} starts with none of the prefixes in {@param any},
     * otherwise {@code true} if {@param text} start with any one of the strings in
     * {@param any}.
     */
    public static boolean hasAnyPrefix(CharSequence text, String... any) {
        // With no prefixes given, the result is always false.
        if (text == null) {
            return false;
        }

        for (String match : any) {
            if (text.toString().startsWith(match)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(CharSequence charSequence) {
        // trim() drops all characters up to U+0020, so text made only of whitespace or control
        // characters counts as blank.
        return (charSequence == null
                || charSequence.toString().trim().length() == 0);
    }

    /**
     * Returns whether a char sequence is empty or not.
     *
     * @param charSequence the string to check
     * @return {@code true} if {@code charSequence} is empty
     */
    public static boolean isEmpty(CharSequence charSequence) {
        // Only length is checked, so " " is not empty.
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Removes any characters that are not digits from a string.
     *
     * @param text the string to operate on
     * @return a new {@link String} with any non-digits removed
     */
    public static String removeNonDigits(CharSequence text) {
        return removeMatches(text, nonDigitPattern);

    }

    /**
     * Removes all instances of {@param toRemove} from {@param text}
     */
    private static String removeMatches(CharSequence text, Pattern toRemove) {
        return replaceMatches(text, toRemove, "");
    }

    /**
     * Removes spaces from a string.
     *
     * @param text the string to operate on
     * @return a new {@link String} with all spaces removed
     */
    public static String removeSpaces(CharSequence text) {
        return removeMatches(text, spacePattern);
    }

    /**
     * Replaces all instances of {@param toReplace} with {@param replacement} in {@param text}
     */
    private static String replaceMatches(CharSequence text, Pattern toReplace, String replacement) {
        // Matcher.replaceAll treats '$' and '\' in the replacement as special characters. Both
        // current callers pass "".
        return toReplace.matcher(text).replaceAll(replacement);
    }

}
