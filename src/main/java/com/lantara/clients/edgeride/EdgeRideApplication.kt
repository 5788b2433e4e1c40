/*
 * Prepares the process when the app starts. Notification channels are created on every onCreate.
 * Firebase and Segment are then registered with the shared AnalyticsHelper and initialized
 * together, but only the first time in the process; a flag in the companion object guards that
 * one-time step.
 */
package com.lantara.clients.edgeride

import android.app.Application
import com.lantara.android.shared.analytics.AnalyticsHelper
import com.lantara.android.shared.analytics.FirebaseAnalytics
import com.lantara.android.shared.analytics.SegmentAnalytics
import com.lantara.android.template.utils.NotificationChannelsHelper

open class EdgeRideApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        NotificationChannelsHelper.createNotificationChannels(this)
        // The analytics services live as long as the process, and Segment refuses a second
        // singleton in it; Robolectric creates an Application per test in one process.
        if (analyticsStarted) return
        analyticsStarted = true
        AnalyticsHelper.instance.apply {
            addAnalyticsService(FirebaseAnalytics())
            addAnalyticsService(SegmentAnalytics(getString(R.string.segment_apikey)))
            // Called after both services are added, so the helper passes the initialization on to
            // each of them.
            initialize(this@EdgeRideApplication)
        }
    }

    companion object {
        /**
         * Belongs to the class rather than to one Application object, which is what lets a later
         * Application in the same process skip the setup.
         */
        private var analyticsStarted = false
    }
}
