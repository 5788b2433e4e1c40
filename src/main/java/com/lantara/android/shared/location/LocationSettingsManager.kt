/*
 * Checks whether the device's location settings satisfy one fixed location request and reports the
 * outcome to a Boolean callback. Each check builds a fresh settings request from the stored
 * builder. SuccessListener reports true, and FailureListener reports false after possibly showing
 * a resolution dialog.
 */
package com.lantara.android.shared.location

import android.app.Activity
import android.content.Context
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient

class LocationSettingsManager @JvmOverloads constructor(
    private val context: Context,
    locationRequest: LocationRequest,
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)
) : LocationSettingsProvider {
    /**
     * Built once from the constructor's request, so every check tests the same requirements.
     */
    private val settingsRequestBuilder: LocationSettingsRequest.Builder =
        LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

    override fun checkLocationSettings(activity: Activity, callback: (Boolean) -> Unit) {
        settingsClient
            .checkLocationSettings(settingsRequestBuilder.build())
            .addOnSuccessListener(SuccessListener(callback))
            .addOnFailureListener(FailureListener(activity, callback))
    }

    companion object {
        /**
         * Request code passed to startResolutionForResult. An activity compares it in
         * onActivityResult to find the outcome of the resolution dialog.
         */
        const val REQUEST_CHECK_SETTINGS = 1
    }
}
