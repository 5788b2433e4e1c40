/*
 * Plain JUnit tests, with no Robolectric runner, of the card library's rules: brand length limits,
 * expiration parsing, brand lookup by number prefix and by name, string helpers, and the three
 * scrubbers. The expiration and CVV scrubbers report each refused input to a listener, counted
 * here with an AtomicInteger. The expiration scrubber takes the new text and the previous text, as
 * a text watcher would pass them. Expectations that depend on the date are built from the current
 * year when the class loads.
 */
package com.lantara.creditcardinput.data;

import com.lantara.creditcardinput.text.CVVScrubber;
import com.lantara.creditcardinput.text.CardNumberScrubber;
import com.lantara.creditcardinput.text.ExpirationScrubber;
import com.lantara.creditcardinput.util.CardUtils;
import com.lantara.creditcardinput.util.StringUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lantara.creditcardinput.data.CreditCard.Brand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The card rules that the form rests on: brands, lengths, dates and the scrubbers.
 */
public class CardRulesTest {
    /**
     * The current year rounded down to its century; in a year such as 2047 this is 2000, the value
     * to which a two-digit year 27 is expected to normalize as 2027.
     */
    private static final int CENTURY = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100;
    /**
     * The tens digit of the current year, for example 2047 → 47 → 4; the expiration tests build
     * years just inside and just outside the accepted range from it.
     */
    private static final int DECADE_DIGIT = Calendar.getInstance().get(Calendar.YEAR) % 100 / 10;

    @Test
    public void brandsHaveTheirLengthsAndCvvLengths() {
        assertTrue(Brand.AMERICAN_EXPRESS.isValidNumberLength(15));
        assertFalse(Brand.AMERICAN_EXPRESS.isValidNumberLength(16));
        assertEquals(4, Brand.AMERICAN_EXPRESS.getCvvLength());
        assertEquals(3, Brand.VISA.getCvvLength());
        assertTrue(Brand.VISA.isValidNumberLength(16));
        // A valid length and the maximum length differ: 16 digits is a valid Visa number but not
        // the most a Visa number may hold, which is 19.
        assertFalse(Brand.VISA.isMaximumNumberLength(16));
        assertTrue(Brand.VISA.isMaximumNumberLength(19));
        assertTrue(Brand.JCB.isValidNumberLength(14));
        // JCB accepts 14 digits but not 19, unlike Discover on the next line.
        assertFalse(Brand.JCB.isValidNumberLength(19));
        assertTrue(Brand.DISCOVER.isValidNumberLength(19));
        // A number whose brand is unknown is still capped at 19 digits.
        assertTrue(Brand.UNKNOWN.isMaximumNumberLength(19));
    }

    @Test
    public void expirationGivesMonthYearAndNormalizedYear() {
        CreditCard card = new CreditCard("4242424242424242", Brand.VISA);
        // The expiration is taken as MMYY without a slash, so "0127" gives month 1 and year 27,
        // and the normalized year is CENTURY + 27.
        card.setExpiration("0127");
        assertEquals(1, card.getMonth());
        assertEquals(27, card.getYear());
        assertEquals(CENTURY + 27, card.getNormalizedYear());
        // A year that already has four digits comes back unchanged.
        assertEquals(1999, CardUtils.normalizeYear(1999));
    }

    @Test
    public void brandIsFoundFromPrefixesAndNames() {
        assertEquals(Brand.AMERICAN_EXPRESS, CardUtils.getBrandFromNumber("3782"));
        assertEquals(Brand.DINERS_CLUB, CardUtils.getBrandFromNumber("36"));
        assertEquals(Brand.DINERS_CLUB, CardUtils.getBrandFromNumber("3056"));
        assertEquals(Brand.JCB, CardUtils.getBrandFromNumber("3530"));
        assertEquals(Brand.DISCOVER, CardUtils.getBrandFromNumber("6011"));
        assertEquals(Brand.MASTER_CARD, CardUtils.getBrandFromNumber("5555"));
        assertEquals(Brand.VISA, CardUtils.getBrandFromNumber("4"));
        // A lone 3 stays UNKNOWN, since the lines above show American Express, Diners Club and JCB
        // all starting with 3; a lone 4 is already enough for Visa.
        assertEquals(Brand.UNKNOWN, CardUtils.getBrandFromNumber("3"));
        assertEquals(Brand.UNKNOWN, CardUtils.getBrandFromNumber(null));

        assertEquals(Brand.AMERICAN_EXPRESS, CardUtils.getBrandFromString("American Express"));
        // Names match regardless of case, and "Diners" on its own is accepted, but "mastercard"
        // without the space is not.
        assertEquals(Brand.MASTER_CARD, CardUtils.getBrandFromString("master card"));
        assertEquals(Brand.DINERS_CLUB, CardUtils.getBrandFromString("Diners"));
        assertEquals(Brand.UNKNOWN, CardUtils.getBrandFromString("mastercard"));
        assertEquals(Brand.UNKNOWN, CardUtils.getBrandFromString(null));
    }

    @Test
    public void stringUtilsEdges() {
        assertFalse(StringUtils.hasAnyName(null, CreditCard.VALID_NAMES_VISA));
        // With no prefixes passed, nothing can match, so the result is false.
        assertFalse(StringUtils.hasAnyPrefix("4242"));
        assertFalse(StringUtils.hasAnyPrefix(null, "4"));
        assertTrue(StringUtils.isBlank(" \t"));
        // isBlank treats whitespace, tab included, as blank, while isEmpty is true only for zero
        // length.
        assertFalse(StringUtils.isEmpty(" "));
        // Only ASCII 0–9 survive: seven digit characters go in and six come out, so the non-ASCII
        // digit is dropped along with the dash and spaces.
        assertEquals("424242", StringUtils.removeNonDigits("42-42 4\u0662 2"));
        // Only space characters are removed; the tab stays.
        assertEquals("42\t42", StringUtils.removeSpaces("4 2\t4 2"));
    }

    @Test
    public void cardNumberScrubberGroupsDigitsOnly() {
        CardNumberScrubber scrubber = new CardNumberScrubber();
        // By default digits are grouped in fours, and a short group at the end is left as it is.
        assertEquals("4242 4242 42", scrubber.scrub("4242424242"));
        // Non-digits are dropped without any report; this scrubber has no invalid-content
        // listener.
        assertEquals("42", scrubber.scrub("4a2"));
        scrubber.setBrand(Brand.AMERICAN_EXPRESS);
        // American Express groups digits 4-6-5 and holds 15 of them, so the 16th digit in the
        // input is dropped.
        assertEquals("3782 822463 10005", scrubber.scrub("3782822463100059"));
    }

    @Test
    public void expirationScrubberCompletesAndRejects() {
        ExpirationScrubber scrubber = new ExpirationScrubber();
        AtomicInteger errors = new AtomicInteger();
        scrubber.setOnInvalidContentListener(errors::incrementAndGet);

        // A single digit above 1 can only be a month, so it is padded to 05 and the slash is
        // added.
        assertEquals("05/", scrubber.scrub("5", ""));
        // Going from "12/" to "12" is a backspace over the slash, so the month digit before it is
        // removed too, leaving "1".
        assertEquals("1", scrubber.scrub("12", "12/"));
        // The second month digit completes the month and adds the slash.
        assertEquals("12/", scrubber.scrub("12", "1"));
        assertEquals(0, errors.get());
        // Month 00 is refused: the previous text comes back and the listener fires once.
        assertEquals("0", scrubber.scrub("00", "0"));
        assertEquals(1, errors.get());
        // The first year digit may be at most one above the current decade digit; in 2047, "12/6"
        // is refused and returns "12/", while "12/50" below is kept.
        assertEquals("12/", scrubber.scrub("12/" + (DECADE_DIGIT + 2), "12/"));
        assertEquals(2, errors.get());
        assertEquals("12/" + (DECADE_DIGIT + 1) + "0", scrubber.scrub("12/" + (DECADE_DIGIT + 1) + "0", "12/"));
        Calendar now = Calendar.getInstance();
        // The current month still counts as valid; the previous text is its first four characters,
        // as if the last year digit had just been typed.
        String thisMonth = String.format("%02d/%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR) % 100);
        assertEquals(thisMonth, scrubber.scrub(thisMonth, thisMonth.substring(0, 4)));
    }

    @Test
    public void cvvScrubberKeepsTheBrandsDigitsAndReportsDrops() {
        CVVScrubber scrubber = new CVVScrubber();
        AtomicInteger errors = new AtomicInteger();
        scrubber.setOnInvalidContentListener(errors::incrementAndGet);
        assertEquals("123", scrubber.scrub("123"));
        assertEquals(0, errors.get());
        // A letter is dropped and reported, unlike in the number scrubber.
        assertEquals("12", scrubber.scrub("1a2"));
        assertEquals(1, errors.get());
        scrubber.setBrand(Brand.AMERICAN_EXPRESS);
        // With American Express the CVV holds four digits; the fifth is dropped and also reported,
        // so the listener counts both refused letters and excess digits.
        assertEquals("1234", scrubber.scrub("12345"));
        assertEquals(2, errors.get());
    }
}
