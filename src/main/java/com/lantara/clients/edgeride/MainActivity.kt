/*
 * Shows the main screen. Once the map is ready it is handed to the touch wrapper, and the location
 * settings are checked at start with the answer only logged.
 */
package com.lantara.clients.edgeride

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.MapView
import com.lantara.android.shared.location.LocationSettingsManager
import com.lantara.android.template.views.DRMapTouchWrapper

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! makes a layout without this view fail right here rather than later.
        val mapTouchWrapper = findViewById<DRMapTouchWrapper>(R.id.map_touch_wrapper)!!
        // getMapAsync delivers the map later, so the wrapper gets it through the callback rather
        // than at once.
        findViewById<MapView>(R.id.map)!!.getMapAsync(mapTouchWrapper::setMap)
        // When location is off this check opens the system location settings screen, as the tests
        // show.
        LocationSettingsManager(this, LocationRequest.create()).checkLocationSettings(this) { satisfied ->
            Log.d("MainActivity", "location settings satisfied: $satisfied")
        }
    }
}
