/*
 * Static helpers for card data: they turn two-digit years into full ones and find a brand from a
 * name or from the leading digits. Three parallel arrays drive both lookups. Index i pairs
 * BRANDS[i] with NAMES[i] and PREFIXES[i], and each lookup returns the first brand in BRANDS order
 * that matches.
 */
package com.lantara.creditcardinput.util;

import com.lantara.creditcardinput.data.CreditCard;

import java.util.Calendar;
import java.util.Locale;

import static com.lantara.creditcardinput.data.CreditCard.Brand;

public class CardUtils {
    /**
     * Brands are looked up in this order. American Express comes before Diners Club, since both
     * list the prefix 37.
     */
    private static final Brand[] BRANDS = {Brand.AMERICAN_EXPRESS, Brand.DISCOVER, Brand.DINERS_CLUB,
            Brand.JCB, Brand.MASTER_CARD, Brand.VISA};
    /**
     * Must stay in the same order as BRANDS, because only the shared index links them; reordering
     * one array alone maps names and prefixes to the wrong brand.
     */
    private static final String[][] NAMES = {CreditCard.VALID_NAMES_AMERICAN_EXPRESS,
            CreditCard.VALID_NAMES_DISCOVER, CreditCard.VALID_NAMES_DINERS_CLUB, CreditCard.VALID_NAMES_JCB,
            CreditCard.VALID_NAMES_MASTERCARD, CreditCard.VALID_NAMES_VISA};
    private static final String[][] PREFIXES = {CreditCard.PREFIXES_AMERICAN_EXPRESS,
            CreditCard.PREFIXES_DISCOVER, CreditCard.PREFIXES_DINERS_CLUB, CreditCard.PREFIXES_JCB,
            CreditCard.PREFIXES_MASTERCARD, CreditCard.PREFIXES_VISA};

    /**
     * A two-digit year is taken in the current century, so 27 gives 2027; other years are kept.
     */
    public static int normalizeYear(int year) {
        // Negative years and those of 100 or more pass through unchanged, so four-digit input is
        // kept.
        if (year >= 0 && year < 100) {
            // Integer division in / 100 * 100 cuts the current year down to its century before the
            // two digits are added.
            return Calendar.getInstance().get(Calendar.YEAR) / 100 * 100 + year;
        }
        return year;
    }

    /**
     * Matches the name, in any case, against the brands' VALID_NAMES; UNKNOWN when none match.
     */
    public static Brand getBrandFromString(String name) {
        // Locale.US keeps the lowercasing the same on every device language, for example with a
        // Turkish dotted i; a null name stays null and is handed to hasAnyName as it is.
        String lowerCase = name == null ? null : name.toLowerCase(Locale.US);
        for (int i = 0; i < BRANDS.length; i++) {
            if (StringUtils.hasAnyName(lowerCase, NAMES[i])) {
                return BRANDS[i];
            }
        }
        return Brand.UNKNOWN;
    }

    /**
     * Finds the brand from the number's first digits; UNKNOWN when no prefix matches.
     */
    public static Brand getBrandFromNumber(String number) {
        for (int i = 0; i < BRANDS.length; i++) {
            // The first match in BRANDS order wins, so a prefix that two brands share goes to the
            // earlier one.
            if (StringUtils.hasAnyPrefix(number, PREFIXES[i])) {
                return BRANDS[i];
            }
        }
        return Brand.UNKNOWN;
    }
}
