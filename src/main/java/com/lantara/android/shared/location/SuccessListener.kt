/*
 * Turns a successful location-settings check into a true callback. The response's contents are
 * never inspected.
 */
package com.lantara.android.shared.location

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal class SuccessListener(private val callback: (Boolean) -> Unit) : OnSuccessListener<LocationSettingsResponse> {

    override fun onSuccess(result: LocationSettingsResponse) {
        handleResponse(result)
    }

    fun handleResponse(response: LocationSettingsResponse) {
        callback(true)
    }
}
