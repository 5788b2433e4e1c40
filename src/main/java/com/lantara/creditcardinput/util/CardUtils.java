package com.lantara.creditcardinput.util;

import com.lantara.creditcardinput.data.CreditCard;

import java.util.Calendar;
import java.util.Locale;

import static com.lantara.creditcardinput.data.CreditCard.Brand;

public class CardUtils {
    /**
     * A two-digit year is taken in the current century, so 27 gives 2027; other years are kept.
     */
    public static int normalizeYear(int year) {
        if (year >= 0 && year < 100) {
            return Calendar.getInstance().get(Calendar.YEAR) / 100 * 100 + year;
        }
        return year;
    }

    /**
     * Matches the name, in any case, against the brands' VALID_NAMES; UNKNOWN when none match.
     */
    public static Brand getBrandFromString(String name) {
        String lowerCase = name == null ? null : name.toLowerCase(Locale.US);
        if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_AMERICAN_EXPRESS)) {
            return Brand.AMERICAN_EXPRESS;
        } else if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_DISCOVER)) {
            return Brand.DISCOVER;
        } else if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_DINERS_CLUB)) {
            return Brand.DINERS_CLUB;
        } else if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_JCB)) {
            return Brand.JCB;
        } else if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_MASTERCARD)) {
            return Brand.MASTER_CARD;
        } else if (StringUtils.hasAnyName(lowerCase, CreditCard.VALID_NAMES_VISA)) {
            return Brand.VISA;
        }
        return Brand.UNKNOWN;
    }

    /**
     * Finds the brand from the number's first digits. American Express is checked before Diners
     * Club, since both list 37.
     */
    public static Brand getBrandFromNumber(String number) {
        if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_AMERICAN_EXPRESS)) {
            return Brand.AMERICAN_EXPRESS;
        } else if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_DISCOVER)) {
            return Brand.DISCOVER;
        } else if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_DINERS_CLUB)) {
            return Brand.DINERS_CLUB;
        } else if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_JCB)) {
            return Brand.JCB;
        } else if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_MASTERCARD)) {
            return Brand.MASTER_CARD;
        } else if (StringUtils.hasAnyPrefix(number, CreditCard.PREFIXES_VISA)) {
            return Brand.VISA;
        }
        return Brand.UNKNOWN;
    }
}
