/*
 * Robolectric tests that drive LoginActivity, and MainActivity's logout, through their views and
 * check the outcome in three places: the screen texts, the token SessionManager keeps, and
 * server.db. Each test builds its situation with helpers inherited from AppRun before acting, so
 * order inside a test matters: server state such as server.db.version, an errorPage call or a
 * stored token is set up before the activity that reads it is started or tapped. The private type
 * helper fills both fields and then clicks the login button.
 */
package com.evvinex.android

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvinex.android.storage.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppRun() {

    /**
     * Both fields are set before the click, so an empty string leaves that field empty and lets a
     * test check the form's own error in place of a request.
     */
    private fun type(login: LoginActivity, nipNik: String, password: String) {
        login.findViewById<EditText>(R.id.nip_nik).setText(nipNik)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.button_login).performClick()
    }

    @Test
    fun launcherShowsTheLoginForm() {
        val login = start(LoginActivity::class.java)
        waitFor { true }
        assertTrue(login.findViewById<EditText>(R.id.nip_nik).isEnabled)
        assertTrue(login.findViewById<EditText>(R.id.password).isEnabled)
        assertTrue(login.findViewById<Button>(R.id.button_login).isEnabled)
    }

    @Test
    fun logInKeepsTheTokenAndOpensTheDashboard() {
        val login = start(LoginActivity::class.java)
        type(login, BUDI, BUDI_PASSWORD)
        waitFor { SessionManager(app).accessToken!!.isNotEmpty() }
        // single() also asserts that the server holds exactly one token; the stored value must be
        // that token with "Bearer " in front.
        assertEquals("Bearer " + server.db.tokens.keys.single(), SessionManager(app).accessToken)
        later(1500)
        follow(login, MainActivity::class.java)
    }

    @Test
    fun anEmptyFieldShowsItsErrorAndSendsNothing() {
        val login = start(LoginActivity::class.java)
        type(login, "", BUDI_PASSWORD)
        waitFor { true }
        assertEquals("Masukkan nip/nik anda", login.findViewById<EditText>(R.id.nip_nik).error)
        // Each field is left empty alone, with the other filled, so each error message is checked
        // by itself.
        type(login, BUDI, "")
        waitFor { true }
        assertEquals("Masukkan password", login.findViewById<EditText>(R.id.password).error)
        // Neither attempt may reach the server: no token was issued and no failure text is on
        // screen.
        assertTrue(server.db.tokens.isEmpty())
        assertFalse(texts(login).any { "Login Failed" in it })
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val login = start(LoginActivity::class.java)
        type(login, BUDI, "salah")
        waitForText(login, "NIP/NIK atau password salah")
        // A refused login leaves the stored token empty rather than null, since !! would throw on
        // null.
        assertTrue(SessionManager(app).accessToken!!.isEmpty())
        // After errorPage("login"), the same correct credentials are expected to show the server's
        // error text instead of logging in.
        errorPage("login")
        type(login, BUDI, BUDI_PASSWORD)
        waitForText(login, "Internal Server Error")
    }

    @Test
    fun aFlaggedDeviceDisablesTheFormAndDoesNotLogInByItself() {
        logIn()
        // A valid token is stored first, so the last assertion proves that no flagged start logged
        // in with it or replaced it.
        val token = SessionManager(app).accessToken
        Settings.Secure.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val devMode = start(LoginActivity::class.java)
        waitForText(devMode, "Mode Developer Aktif")
        assertFalse(devMode.findViewById<Button>(R.id.button_login).isEnabled)
        // Each flag is cleared before the next is raised, so every started screen has one cause;
        // the fake GPS package stays installed to the end.
        Settings.Secure.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)

        install("eu.chainfire.supersu")
        val rooted = start(LoginActivity::class.java)
        waitForText(rooted, "Device Root")
        assertFalse(rooted.findViewById<EditText>(R.id.nip_nik).isEnabled)
        shadowOf(app.packageManager).removePackage("eu.chainfire.supersu")

        // Unlike the root package, this one asks for ACCESS_MOCK_LOCATION, and the expected
        // message counts one such app.
        install("com.example.fakegps", "android.permission.ACCESS_MOCK_LOCATION")
        val fakeGps = start(LoginActivity::class.java)
        waitForText(fakeGps, "1 aplikasi fake gps terdeksi terinstall di device mu")
        assertFalse(fakeGps.findViewById<EditText>(R.id.password).isEnabled)

        later(1500)
        assertNull(shadowOf(fakeGps).nextStartedActivity)
        assertEquals(token, SessionManager(app).accessToken)
    }

    private fun install(name: String, vararg permissions: String) {
        // The package gets an ApplicationInfo with the same package name and only the permissions
        // passed in.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    @Test
    fun aStoredTokenLogsInByItselfAndAnEndedOneAsksToLogInAgain() {
        logIn()
        val old = SessionManager(app).accessToken
        val login = start(LoginActivity::class.java)
        // The stored token changes without anything being typed, which is what shows the automatic
        // login.
        waitFor { SessionManager(app).accessToken != old }
        later(1500)
        follow(login, MainActivity::class.java)

        // An unknown token value makes the next start report an ended session; with the refresh
        // endpoint failing, a further start shows the server error.
        SessionManager(app).accessToken = "ended"
        val again = start(LoginActivity::class.java)
        waitForText(again, "Sesi login anda telah berakhir, silahkan login ulang")
        errorPage("refresh")
        waitForText(start(LoginActivity::class.java), "Internal Server Error")
    }

    @Test
    fun anOutdatedBuildShowsTheUpdateMessage() {
        // The server's build number and version name are set before the start, and the message
        // must name that version.
        server.db.version.build = 4
        server.db.version.number_version = "1.0.3"
        val login = start(LoginActivity::class.java)
        waitForText(login, "Versi aplikasi anda sudah usang, silahkan update ke versi 1.0.3")
    }

    @Test
    fun logOutClearsTheTokenAndOpensLogin() {
        logIn()
        // MainActivity is built here rather than followed from login, so the test keeps its
        // controller and can destroy it later.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        waitFor { main.findViewById<TextView>(R.id.profile_name).text.isNotEmpty() }
        shadowOf(main).clickMenuItem(R.id.log_out)
        waitForText(main, "Logout berhasil")
        // The server drops the token at once, while the local token is checked only after
        // later(4000).
        assertTrue(server.db.tokens.isEmpty())
        later(4000)
        assertTrue(SessionManager(app).accessToken!!.isEmpty())
        follow(main, LoginActivity::class.java)
        // The finished dashboard's clock stops with it.
        screen.destroy()
        // The clock is blanked after destroy, so any update still running would leave text in it
        // by the assertion.
        val clock = main.findViewById<TextView>(R.id.date_time_now).apply { text = "" }
        later(2000)
        assertEquals("", clock.text.toString())
    }
}
