/*
 * Reports a failed location-settings check as false. If the failure can be resolved by the user,
 * it first starts the system resolution dialog from the given activity.
 */
package com.lantara.android.shared.location

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

internal class FailureListener(
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                exception.startResolutionForResult(activity, LocationSettingsManager.REQUEST_CHECK_SETTINGS)
            } catch (sendEx: IntentSender.SendIntentException) {
                // ignored; the callback still reports failure
            }
        }
        // Reached after every failure, resolvable or not, so false is reported even while the
        // dialog is still open.
        callback(false)
    }
}
