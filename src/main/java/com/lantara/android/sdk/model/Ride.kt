/*
 * Identifies a ride by its id; default analytics properties carry it as ride_id.
 */
package com.lantara.android.sdk.model

data class Ride(val id: String)
