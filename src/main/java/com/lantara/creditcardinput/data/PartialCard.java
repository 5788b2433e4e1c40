/*
 * An immutable snapshot of the card fields as typed: the brand and each field's raw text. Nothing
 * here is checked or parsed, so the getters return exactly what the constructor was given,
 * incomplete, null or not.
 */
package com.lantara.creditcardinput.data;

/**
 * The raw texts of the card fields, complete or not.
 */
public class PartialCard {
    private final CreditCard.Brand brand;
    private final String cardNumber;
    private final String cvv;
    private final String expiration;
    private final String zip;

    public PartialCard(CreditCard.Brand brand, String cardNumber, String cvv, String expiration, String zip) {
        this.brand = brand;
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiration = expiration;
        this.zip = zip;
    }

    public CreditCard.Brand getBrand() {
        return brand;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getZip() {
        return zip;
    }
}
