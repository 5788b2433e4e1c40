/*
 * Sends user identity, group and events to Firebase Analytics, with property keys taken from
 * string resources. initialize must run first, because every other method uses the client it
 * stores. Event names are lowercased and their spaces become underscores. Event properties are
 * copied into a Bundle according to each value's type.
 */
package com.lantara.android.shared.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R
import java.util.Locale

class FirebaseAnalytics : AnalyticsContract {

    /**
     * Only initialize sets this field, so any earlier call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAnalytics: com.google.firebase.analytics.FirebaseAnalytics

    @SuppressLint("MissingPermission")
    override fun initialize(context: Context) {
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
    }

    override fun setUser(context: Context, user: User) {
        firebaseAnalytics.apply {
            setUserId(user.id)
            setUserProperty(context.getString(R.string.analytics_key_first_name), user.firstName)
            setUserProperty(context.getString(R.string.analytics_key_last_name), user.lastName)
            setUserProperty(context.getString(R.string.analytics_key_email), user.email)
            setUserProperty(context.getString(R.string.analytics_key_phone), user.phone)
        }
    }

    override fun setGroup(context: Context, company: Company) {
        firebaseAnalytics.setUserProperty(context.getString(R.string.analytics_key_group_id), company.id)
    }

    override fun track(context: Context, event: String) {
        // Passing a null Bundle logs the event with no parameters.
        firebaseAnalytics.logEvent(normalizeEventName(event), null)
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        val eventName = normalizeEventName(event)
        val bundle = eventProperties.toBundle(Bundle())
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Lowercases with Locale.US so the result does not depend on the device locale, then joins the
     * space-split parts with underscores. For example, "Ride Booked" becomes "ride_booked", and a
     * double space gives a double underscore.
     */
    private fun normalizeEventName(name: String): String = TextUtils.join("_", name.toLowerCase(Locale.US).split(" "))

    private fun <V> Map<String, V>.toBundle(bundle: Bundle): Bundle = bundle.apply {
        // Accepts only String, Int, Double, Float and Boolean values. A Long, a null or any other
        // value throws IllegalArgumentException, and entries copied before it stay in the bundle.
        forEach { (key, value) ->
            when (value) {
                is String   -> putString(key, value)
                is Int      -> putInt(key, value)
                is Double   -> putDouble(key, value)
                is Float    -> putFloat(key, value)
                is Boolean  -> putBoolean(key, value)
                else        -> throw IllegalArgumentException("$value is of a type that is not currently supported")
            }
        }
    }
}
