/*
 * Identifies a company by its id; setGroup of each analytics service takes one.
 */
package com.lantara.android.sdk.model

data class Company(val id: String)
