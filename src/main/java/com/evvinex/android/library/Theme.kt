package com.evvinex.android.library

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/**
 * Keeps a screen in the app's light theme, whatever night mode the device is in.
 */
class Theme(private val activity: AppCompatActivity) {

    fun fixedTheme() {
        activity.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }
}
