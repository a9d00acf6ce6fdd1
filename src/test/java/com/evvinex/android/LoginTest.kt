package com.evvinex.android

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppRun() {

    @Test
    fun launcherShowsTheLoginForm() {
        val login = start(LoginActivity::class.java)
        waitFor { true }
        assertTrue(login.findViewById<EditText>(R.id.nip_nik).isEnabled)
        assertTrue(login.findViewById<EditText>(R.id.password).isEnabled)
        assertTrue(login.findViewById<Button>(R.id.button_login).isEnabled)
    }
}
