/*
 * Fans each analytics call out to every registered AnalyticsContract service, in the order the
 * services were added, through one shared instance. Callers register services with
 * addAnalyticsService and then call initialize before setUser, setGroup or track. It can also
 * build default event properties that hold a ride ID.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import android.util.Log
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.Ride
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R

class AnalyticsHelper private constructor() : AnalyticsContract {

    /**
     * A service added after initialize has run never gets that initialize call from this helper.
     */
    private val analyticsServices = mutableListOf<AnalyticsContract>()

    init {
        Log.d("sup", "init")
    }

    fun addAnalyticsService(analyticsService: AnalyticsContract) {
        analyticsServices.add(analyticsService)
    }

    fun getDefaultProperties(context: Context, ride: Ride?): Map<String, Any> {
        // A null ride becomes an empty ride ID, so the ride ID key is still present.
        return getDefaultProperties(context, if (ride == null) "" else ride.id)
    }

    fun getDefaultProperties(context: Context, rideID: String): Map<String, Any> {
        // Returns a new one-entry map keyed by the analytics_key_rideID string resource, and
        // callers may add more entries to it.
        val map = HashMap<String, Any>()
        map.put(context.getString(R.string.analytics_key_rideID), rideID)
        return map
    }

    override fun initialize(context: Context) {
        analyticsServices.forEach { it.initialize(context) }
    }

    override fun setUser(context: Context, user: User) {
        analyticsServices.forEach { it.setUser(context, user) }
    }

    override fun setGroup(context: Context, company: Company) {
        analyticsServices.forEach { it.setGroup(context, company) }
    }

    override fun track(context: Context, event: String) {
        analyticsServices.forEach { it.track(context, event) }
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        analyticsServices.forEach { it.track(context, event, eventProperties) }
    }

    companion object {
        /**
         * This instance is created eagerly with the companion, and the private constructor means
         * no other instance can be made outside the class.
         */
        val instance = AnalyticsHelper()
    }
}
