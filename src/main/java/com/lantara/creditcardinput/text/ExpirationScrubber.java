package com.lantara.creditcardinput.text;

import com.lantara.creditcardinput.validation.OnErrorListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Rebuilds MM/yy from the digits in the text. It completes single-digit months, rejects impossible
 * months, out-of-range decades and past dates, and reports rejects to the listener.
 */
public class ExpirationScrubber implements ContextScrubber {
    /**
     * Locale.US keeps the MM/yy pattern parsing ASCII digits regardless of the device locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy", Locale.US);
    private OnErrorListener errorListener;

    @Override
    public String scrub(String text, String textBefore) {

        //Only complete the month when the text has three or more characters, or two characters after one was added
        boolean handleMiddleEdit = (text.length() >= 3 || (text.length() == 2 && textBefore.length() == (text.length()-1)));
        final StringBuilder scrubbed = new StringBuilder();
        final Calendar calendar = Calendar.getInstance();
        boolean invalidData = false;

        for (int i = 0, length = text.length(); i < length; i++) {
            final char c = text.charAt(i);
            if (Character.isDigit(c)) {
                // Keyed on output length: 0 and 1 are month digits, 3 and 4 are year digits.
                // Lengths 2 and 5 have no case, so further digits are dropped and the result never
                // exceeds five characters.
                switch (scrubbed.length()) {
                    case 0:
                        if (c == '0' || c == '1') {
                            scrubbed.append(c);
                        } else {
                            // A first digit of 2-9 can only be a one-digit month, so "5" becomes
                            // "05/".
                            scrubbed.append('0');
                            scrubbed.append(c);
                            scrubbed.append('/');
                        }
                        continue;
                    case 1:
                        // When this is false the second month digit is dropped. Deleting the slash
                        // from "12/" leaves "12", which scrubs to "1".
                        if (handleMiddleEdit) {
                            if (scrubbed.charAt(0) == '0') {
                                // "00" is not a month.
                                if (c == '0') {
                                    invalidData = true;
                                    // This break leaves only the switch, so the remaining
                                    // characters are still scanned.
                                    break;
                                }
                                scrubbed.append(c);
                            } else {
                                final int month = c - '0';
                                // After a leading 1, only 10, 11 and 12 are months.
                                if (month > 2) {
                                    invalidData = true;
                                    break;
                                }
                                scrubbed.append(c);
                            }
                            scrubbed.append('/');
                        }
                        continue;
                    // The year's tens digit must match the current decade or the next. If the
                    // current two-digit year is 24, only 2 and 3 are accepted.
                    case 3:
                        //Get current year
                        int yy = calendar.get(Calendar.YEAR) % 100;
                        //Get current decade for validation
                        final int currentTen = (yy - (yy % 10)) / 10;

                        //Get the current digit year that they are trying to enter for validation
                        final int enteredTen = c - '0';
                        //Check they are in the current or next decade and add digit to scrubbed
                        if (enteredTen == currentTen || enteredTen == currentTen + 1) {
                            scrubbed.append(c);
                            continue;
                        }
                        invalidData = true;
                        break;
                    case 4:
                        // The candidate includes the new digit, e.g. "12/2" plus '7' is checked as
                        // "12/27".
                        String scrubbedString = scrubbed.toString() + c;
                        if (isNotExpired(calendar, scrubbedString)) {
                            scrubbed.append(c);
                        } else {
                            invalidData = true;
                        }
                        break;
                }
            }
            // invalidData is never cleared within a pass, so onError runs for the rejected
            // character and again for every later character.
            if (invalidData && errorListener != null) {
                errorListener.onError();
            }
        }
        return scrubbed.toString();
    }

    /**
     * The parsed date is the first instant of the entered month. It passes only if that is not
     * before the first instant of the calendar's current month, so a card holds through its month.
     */
    private boolean isNotExpired(Calendar cal, String scrubbedString) {
        try {
            Date expirationDate = dateFormat.parse(scrubbedString);
            return expirationDate.getTime() >= dateFormat.parse(dateFormat.format(cal.getTime())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setOnInvalidContentListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
