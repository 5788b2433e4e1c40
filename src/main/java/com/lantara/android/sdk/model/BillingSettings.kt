/*
 * Holds billing options, of which multiTransaction may be null.
 */
package com.lantara.android.sdk.model

data class BillingSettings (
        val multiTransaction: MultiTransaction?
)
