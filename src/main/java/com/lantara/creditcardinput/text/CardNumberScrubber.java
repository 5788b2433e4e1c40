/*
 * Keeps only the digits of the input and spaces them by the brand set through setBrand, which is
 * UNKNOWN until then.
 */
package com.lantara.creditcardinput.text;

import com.lantara.creditcardinput.data.CreditCard;

/**
 * Scrubber which parses all non-digit characters out and spaces according to the card brand.
 */
public class CardNumberScrubber implements Scrubber {
    private CreditCard.Brand brand = CreditCard.Brand.UNKNOWN;

    @Override
    public String scrub(String text) {
        final StringBuilder scrubbed = new StringBuilder();

        // The index counts positions in the input, not kept digits, and the loop stops at the
        // position the brand reports as its maximum number length.
        for (int i = 0, length = text.length();
             i < length && !brand.isMaximumNumberLength(i);
             i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                if (shouldInsertSpace(i)) {
                    scrubbed.append(' ');
                }
                scrubbed.append(c);
            }
        }

        return scrubbed.toString();
    }

    private boolean shouldInsertSpace(int pos) {
        if (pos <= 0) {
            return false;
        }

        // Every brand splits before position 4; American Express then splits only before 10,
        // giving "3782 822463 10005", while other brands split every four digits.
        if (pos == 4) {
            return true;
        }

        switch (brand) {
            case AMERICAN_EXPRESS:
                return pos == 10;
            default:
                return pos % 4 == 0;
        }
    }

    public void setBrand(CreditCard.Brand brand) {
        this.brand = brand;
    }
}
