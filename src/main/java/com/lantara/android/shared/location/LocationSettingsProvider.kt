/*
 * Declares an asynchronous check of the device's location settings whose only answer is a boolean
 * passed to a callback.
 */
package com.lantara.android.shared.location

import android.app.Activity

interface LocationSettingsProvider {
    /**
     * Calls back true when the location settings satisfy the request, otherwise false.
     */
    fun checkLocationSettings(activity: Activity, callback: (Boolean) -> Unit)
}
