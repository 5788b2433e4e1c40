/*
 * Holds a user's id, names, email and phone, which setUser passes to analytics.
 */
package com.lantara.android.sdk.model

data class User(
        val id: String,
        val firstName: String,
        val lastName: String,
        val email: String,
        val phone: String
)
