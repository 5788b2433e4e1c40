/*
 * Lists the calls each analytics service answers. A service is initialized with a context, then
 * identifies the user, groups the user by company and tracks named events, with or without a map
 * of properties; every call takes the context it should use.
 */
package com.lantara.android.shared.analytics

import android.content.Context
import com.lantara.android.sdk.model.Company
import com.lantara.android.sdk.model.User

/**
 * What every analytics service offers; AnalyticsHelper fans each call out to the services.
 */
interface AnalyticsContract {
    fun initialize(context: Context)

    fun setUser(context: Context, user: User)

    fun setGroup(context: Context, company: Company)

    fun track(context: Context, event: String)

    fun track(context: Context, event: String, eventProperties: Map<String, *>)
}
