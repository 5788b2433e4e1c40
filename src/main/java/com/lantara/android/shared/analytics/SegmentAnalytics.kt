/*
 * Forwards user identity, group and events to Segment. initialize builds the client once, with the
 * Branch integration and application lifecycle tracking. Every other call first checks
 * isTrackingEnabled and does nothing if that check fails. Otherwise it reaches the client through
 * Analytics.with.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import android.text.TextUtils
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User
import com.lantara.android.shared.R
import com.lantara.android.shared.util.PackageUtils
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.branch.BranchIntegration

class SegmentAnalytics(val apiKey: String) : AnalyticsContract {

    override fun initialize(context: Context) {
        // Registers the built client as the process-wide Segment instance that Analytics.with
        // returns later.
        Analytics.setSingletonInstance(Analytics
                .Builder(context, apiKey)
                .use(BranchIntegration.FACTORY)
                .trackApplicationLifecycleEvents()
                .build())
    }

    private fun isTrackingEnabled(context: Context): Boolean {
        // Tracking is off for development package names or when the segment_apikey resource is
        // empty. The apiKey passed to the constructor is not part of this check.
        return !PackageUtils.isDev(context.packageName) && !TextUtils.isEmpty(context.getString(R.string.segment_apikey))
    }

    override fun setUser(context: Context, user: User) {
        if (!isTrackingEnabled(context)) return
        Analytics.with(context)
            .identify(user.id, Traits()
                .putFirstName(user.firstName)
                .putLastName(user.lastName)
                .putEmail(user.email)
                .putPhone(user.phone), null)
    }

    override fun setGroup(context: Context, company: Company) {
        if (!isTrackingEnabled(context)) return
        Analytics.with(context).group(company.id)
    }

    override fun track(context: Context, event: String) {
        if (!isTrackingEnabled(context)) return
        Analytics.with(context).track(event)
    }

    override fun track(context: Context, event: String, eventProperties: Map<String, *>) {
        if (!isTrackingEnabled(context)) return
        val segmentProperties = Properties()
        // Copies each entry unchanged, so unlike the Firebase service any value type is passed on.
        eventProperties.forEach { (key, value) ->  segmentProperties.put(key, value)}
        Analytics.with(context).track(event, segmentProperties)
    }
}
