package com.evvinex.android.library

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Where the device stands against its office: the map markers, the distance and place texts, and
 * whether the device is close enough to the office to take attendance.
 */
class SetupLocation(val context: Context) {

    fun placeMarkerOnMap(myLatLng: LatLng, latKantor: Double, lngKantor: Double, kantor: String, map: GoogleMap) {
        map.addMarker(MarkerOptions().position(myLatLng).title("Lokasi Anda"))
        map.addMarker(MarkerOptions().position(LatLng(latKantor, lngKantor)).title(kantor))
    }

    /**
     * "distanceLocation" holds the distance to the office, "currentLocation" the device's address,
     * or its coordinates when no address can be found.
     */
    fun setUpLocationName(latKantor: Double, lngKantor: Double, lat: Double, lon: Double, context: Context): Map<String, String> {
        val address = try {
            Geocoder(context).getFromLocation(lat, lon, 1)?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
        return mapOf(
            "distanceLocation" to "Jarak dari kantor : ${distance(latKantor, lngKantor, lat, lon).roundToInt()} meter",
            "currentLocation" to (address ?: "$lat, $lon")
        )
    }

    fun chekLocationIsAllowed(latKantor: Double, lngKantor: Double, lat: Double, lon: Double): Boolean =
        distance(latKantor, lngKantor, lat, lon) <= OFFICE_RADIUS

    private fun distance(latKantor: Double, lngKantor: Double, lat: Double, lon: Double): Float {
        val result = FloatArray(1)
        Location.distanceBetween(latKantor, lngKantor, lat, lon, result)
        return result[0]
    }

    companion object {
        /** Attendance is taken within this many meters of the office. */
        const val OFFICE_RADIUS = 100f
    }
}
