/*
 * A callback with no arguments for invalid input; CreditCardEditText answers it with a shake.
 */
package com.lantara.creditcardinput.validation;

public interface OnErrorListener {
    void onError();
}
