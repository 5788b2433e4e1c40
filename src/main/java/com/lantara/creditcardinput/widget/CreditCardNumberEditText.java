/*
 * Each change runs through a ScrubbingTextWatcher with a CardNumberScrubber that groups by brand.
 * afterTextChanged is overridden to work in three steps. First the brand is found from the digits
 * and given to the scrubber, then the base watcher scrubs, and last the scrubbed digits are judged
 * complete or not. The current brand and the card of a complete number are kept in fields that the
 * listeners and getCard read.
 */
package com.lantara.creditcardinput.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.lantara.creditcardinput.data.CreditCard;
import com.lantara.creditcardinput.text.CardNumberScrubber;
import com.lantara.creditcardinput.text.ScrubbingTextWatcher;
import com.lantara.creditcardinput.util.CardUtils;
import com.lantara.creditcardinput.util.StringUtils;

/**
 * Groups the card number by its brand, which is found from the digits before they are grouped.
 * After each change the listeners learn the brand and whether the number is complete.
 */
public class CreditCardNumberEditText extends CreditCardEditText {
    private final CardNumberScrubber scrubber = new CardNumberScrubber();
    private CreditCard.Brand brand = CreditCard.Brand.UNKNOWN;
    private OnBrandListener brandListener;
    private OnPanListener panListener;
    private CreditCard card;

    public CreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new ScrubbingTextWatcher(scrubber, this) {
            @Override
            public void afterTextChanged(Editable s) {
                // Must come before the base call, because the scrubber groups by the brand it was
                // last given; spaces are removed so the prefix lookup sees plain digits.
                updateBrand(CardUtils.getBrandFromNumber(StringUtils.removeSpaces(s)));
                super.afterTextChanged(s);
                // Runs after the base call so it reads afterText as that call left it, without
                // spaces.
                updateCard(StringUtils.removeSpaces(afterText));
            }
        });
    }

    private void updateBrand(CreditCard.Brand newBrand) {
        // The scrubber gets the brand on every change, even when it is the same, while the
        // listener hears only real changes.
        scrubber.setBrand(newBrand);
        if (newBrand != brand) {
            brand = newBrand;
            if (brandListener != null) {
                brandListener.onBrandChanged(brand);
            }
        }
    }

    private void updateCard(String number) {
        if (brand.isValidNumberLength(number.length())) {
            card = new CreditCard(number, brand);
            if (panListener != null) {
                // Fires on every change that leaves the number complete, so editing a complete
                // number into another complete one reports again.
                panListener.onPanComplete(card);
            }
        } else {
            // Clearing the card keeps getCard from returning a card for text that is no longer
            // complete.
            card = null;
            if (panListener != null) {
                panListener.onPanIncomplete();
            }
        }
    }

    /**
     * Only one listener of each kind is kept; setting another replaces it, and null stops the
     * calls.
     */
    public void setOnBrandListener(OnBrandListener brandListener) {
        this.brandListener = brandListener;
    }

    public void setOnPanListener(OnPanListener panListener) {
        this.panListener = panListener;
    }

    /**
     * The card of a complete number, or null while the number is incomplete.
     */
    public CreditCard getCard() {
        return card;
    }
}
