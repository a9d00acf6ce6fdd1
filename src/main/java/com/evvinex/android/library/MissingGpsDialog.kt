/*
 * A dialog fragment that reports missing location access and opens the system location source
 * settings from its positive button. onCreateDialog needs an attached activity and otherwise
 * throws IllegalStateException. TAG is a fixed tag for showing the fragment.
 */
package com.evvinex.android.library

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import com.evvinex.android.R

class MissingGpsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let {
        val dialogBuilder = AlertDialog.Builder(it)
            .setMessage(R.string.missing_gps)
            .setPositiveButton("Oke") { dialog, id ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        dialogBuilder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val TAG = "MissingGPSDialog"
    }
}
