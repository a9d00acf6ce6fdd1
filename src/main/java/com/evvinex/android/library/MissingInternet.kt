/*
 * Checks connectivity through ConnectivityManager and shows an alert that links to the data
 * roaming settings. Both methods handle a null context: the check returns false and the dialog is
 * skipped.
 */
package com.evvinex.android.library

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings

class MissingInternet (
    val context: Context?
) {

    @SuppressLint("ObsoleteSdkInt")
    fun isNetworkConnected(): Boolean {
        if (this.context == null) return false
        val cm = this.context
            .getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities = cm.getNetworkCapabilities(
                cm.activeNetwork
            )
            // Capabilities are null when there is no active network, which leads to false.
            if (capabilities != null) {
                when {
                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) -> {
                        return true
                    }
                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ) -> {
                        return true
                    }
                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    ) -> {
                        return true
                    }
                }
            }
        } else {
            // Below API 29 the deprecated NetworkInfo is used. It must exist and report
            // isConnected.
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null) {
                if (activeNetwork.isConnected) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds the alert on the stored context, so that context must be able to host a window, such
     * as an Activity.
     */
    fun dialogError() {
        // Without a context there is nothing to show the dialog on.
        if (this.context == null) return
        val dialogBuilder = AlertDialog.Builder(this.context)
            .setMessage("Koneksi internet terputus, silahkan aktifkan koneksi internet anda")
            .setPositiveButton("Oke") { dialog, id ->
                context?.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
            }
        val alert = dialogBuilder.create()
        alert.show()
    }
}
