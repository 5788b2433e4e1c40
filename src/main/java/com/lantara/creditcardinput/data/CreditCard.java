/*
 * Holds one credit card: a number and brand fixed at construction, plus an expiration, CVV and zip
 * that can be set later. The Brand enum links each brand to its icon drawable, its CVV length and
 * its allowed card-number lengths, and its checks read the private length tables. The public
 * prefix and name tables are there for matching input to a brand; nothing in this class reads
 * them. getMonth, getYear and getNormalizedYear all parse the stored expiration string.
 */
package com.lantara.creditcardinput.data;

import android.support.annotation.DrawableRes;

import com.lantara.creditcardinput.R;
import com.lantara.creditcardinput.util.CardUtils;

/**
 * Simple data holder for credit card information.
 */
public class CreditCard {
    /**
     * Used by every brand without its own table: DISCOVER, MASTER_CARD and UNKNOWN.
     */
    private static final int DEFAULT_LENGTHS[] = new int[] {14, 15, 16, 19};
    private static final int AMERICAN_EXPRESS_LENGTHS[] = new int[] {15};
    private static final int DINERS_CLUB_LENGTHS[] = new int[] {14};
    private static final int JCB_LENGTHS[] = new int[] {14, 15, 16};
    private static final int VISA_LENGTHS[] = new int[] {16, 19};

    public static final String PREFIXES_AMERICAN_EXPRESS[] = new String[] {"34", "37"};
    public static final String PREFIXES_DISCOVER[] = new String[] {"60", "62", "64", "65"};
    public static final String PREFIXES_DINERS_CLUB[] =
            new String[] {"300", "301", "302", "303", "304", "305", "309", "36", "38", "37", "39"};
    public static final String PREFIXES_JCB[] =
            new String[] {"35"};
    public static final String PREFIXES_MASTERCARD[] =
            new String[] {"50", "51", "52", "53", "54", "55"};
    public static final String PREFIXES_VISA[] =
            new String[] {"4"};

    public static final String VALID_NAMES_AMERICAN_EXPRESS[] =
            new String[] {"amex", "american express"};
    public static final String VALID_NAMES_DISCOVER[] =
            new String[] {"discover"};
    public static final String VALID_NAMES_DINERS_CLUB[] =
            new String[] {"diners club", "diners"};
    public static final String VALID_NAMES_JCB[] =
            new String[] {"jcb"};
    public static final String VALID_NAMES_MASTERCARD[] =
            new String[] {"master card"};
    public static final String VALID_NAMES_VISA[] =
            new String[] {"visa"};

    private final Brand brand;
    private final String cardNumber;

    /**
     * Expected as MMYY digits; getMonth and getYear throw if it is null, shorter than four
     * characters or not numeric.
     */
    private String expiration;
    private String cvv;
    private String zip;

    public CreditCard(String cardNumber, Brand brand) {
        this.cardNumber = cardNumber;
        this.brand = brand;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiration() {
        return expiration;
    }

    public int getMonth() {
        // Characters 0–1 give the month, so a leading zero such as "07" parses to 7.
        return Integer.parseInt(expiration.substring(0, 2));
    }

    public int getYear() {
        // Characters 2–3 give a two-digit year; anything after index 4 is ignored.
        return Integer.parseInt(expiration.substring(2, 4));
    }

    public int getNormalizedYear() {
        return CardUtils.normalizeYear(getYear());
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public enum Brand {
        /**
         * American Express is the only brand with a four-digit CVV; the shorter constructors fall
         * back to three digits.
         */
        AMERICAN_EXPRESS(R.drawable.ic_creditcard_amex, 4, AMERICAN_EXPRESS_LENGTHS),
        DISCOVER(R.drawable.ic_creditcard_discover),
        DINERS_CLUB(R.drawable.ic_creditcard_diners, DINERS_CLUB_LENGTHS),
        JCB(R.drawable.ic_creditcard_jcb, JCB_LENGTHS),
        MASTER_CARD(R.drawable.ic_creditcard_mastercard),
        UNKNOWN(R.drawable.ic_creditcard_unknown),
        VISA(R.drawable.ic_creditcard_visa, VISA_LENGTHS);

        private final int cvvLength;
        private final int imageResource;
        private final int[] cardLengths;

        Brand(@DrawableRes int imageResource) {
            this(imageResource, 3, DEFAULT_LENGTHS);
        }

        Brand(@DrawableRes int imageResource, int[] cardLengths) {
            this(imageResource, 3, cardLengths);
        }

        Brand(@DrawableRes int imageResource, int cvvLength, int[] cardLengths) {
            this.imageResource = imageResource;
            this.cvvLength = cvvLength;
            this.cardLengths = cardLengths;
        }

        public int getCvvLength() {
            return cvvLength;
        }

        public int getImageResource() {
            return imageResource;
        }

        public boolean isMaximumNumberLength(int number) {
            // Takes the last entry as the maximum, so each length table must be non-empty and in
            // ascending order; for VISA {16, 19}, 19 gives true and 16 gives false.
            return number == cardLengths[cardLengths.length - 1];
        }

        public boolean isValidNumberLength(int number) {
            // Exact match against the table; for example, JCB accepts 15 but rejects 17.
            for (int validLength :  cardLengths) {
                if (validLength == number) {
                    return true;
                }
            }
            return false;
        }
    }
}
