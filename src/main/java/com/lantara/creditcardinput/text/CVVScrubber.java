/*
 * Whoever owns this scrubber must call setBrand as the card brand changes, because scrub caps the
 * digits by whatever brand it holds at that moment.
 */
package com.lantara.creditcardinput.text;

import com.lantara.creditcardinput.data.CreditCard;
import com.lantara.creditcardinput.util.StringUtils;
import com.lantara.creditcardinput.validation.OnErrorListener;

/**
 * Keeps the digits up to the brand's CVV length. Anything dropped is reported to the listener.
 */
public class CVVScrubber implements Scrubber {
    /**
     * Starts as UNKNOWN, so a scrub before any setBrand uses that brand's CVV length.
     */
    private CreditCard.Brand brand = CreditCard.Brand.UNKNOWN;
    private OnErrorListener errorListener;

    @Override
    public String scrub(String text) {
        String digits = StringUtils.removeNonDigits(text);
        if (digits.length() > brand.getCvvLength()) {
            digits = digits.substring(0, brand.getCvvLength());
        }
        // Compares with the raw text, so a removed letter, space or surplus digit all count: with
        // a CVV length of 3, "1234" becomes "123" and reports one error, while "12a" becomes "12"
        // and reports one as well.
        if (digits.length() < text.length() && errorListener != null) {
            // Without a listener the text is still cut, only silently.
            errorListener.onError();
        }
        return digits;
    }

    public void setBrand(CreditCard.Brand brand) {
        this.brand = brand;
    }

    public void setOnInvalidContentListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
