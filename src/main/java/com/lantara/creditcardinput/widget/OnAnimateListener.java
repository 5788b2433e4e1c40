/*
 * Two callbacks, one for each direction in which the shown view swaps.
 */
package com.lantara.creditcardinput.widget;

/**
 * Told when CreditCardInputView swaps the number field and the card details.
 */
public interface OnAnimateListener {
    void OnShowCardDetails();

    void OnShowCardNumber();
}
