/*
 * Receives the newly detected card brand each time it changes.
 */
package com.lantara.creditcardinput.widget;

import com.lantara.creditcardinput.data.CreditCard;

public interface OnBrandListener {
    void onBrandChanged(CreditCard.Brand brand);
}
