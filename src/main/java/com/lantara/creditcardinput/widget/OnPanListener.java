/*
 * One of the two calls follows every change of the number; onPanComplete also gets the card built
 * from it.
 */
package com.lantara.creditcardinput.widget;

import com.lantara.creditcardinput.data.CreditCard;

/**
 * Told after each change of the card number whether it has a valid length for its brand.
 */
public interface OnPanListener {
    void onPanComplete(CreditCard card);

    void onPanIncomplete();
}
