/*
 * Tells a dev build from its package name alone; Segment tracking sends nothing for one.
 */
package com.lantara.android.shared.util

object PackageUtils {
    /**
     * Dev builds carry the ".dev" application-id suffix.
     */
    fun isDev(packageName: String): Boolean = packageName.endsWith(".dev")
}
