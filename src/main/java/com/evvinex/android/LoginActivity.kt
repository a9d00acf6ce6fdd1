/*
 * Shows the login screen and gates it behind device checks before credentials reach
 * LoginPresenter. onCreate checks the network and permissions, starts an update check, then tests
 * for developer mode, root and mock-location apps. Any failed check shows an Alerter banner and
 * locks the form through setDisabledButton. If a stored access token exists and every check
 * passed, it logs in automatically by refreshing that token. The presenter answers through the
 * LoginView callbacks: on success the token is stored and MainActivity opens after a short delay,
 * while failures and update messages appear as red banners.
 */
package com.evvinex.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evvinex.android.databinding.ActivityLoginBinding
import com.evvinex.android.library.Constant
import com.evvinex.android.library.MissingInternet
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.UpdateCheckResponse
import com.evvinex.android.presenter.LoginPresenter
import com.evvinex.android.presenter.LoginView
import com.evvinex.android.storage.SessionManager
import com.scottyab.rootbeer.RootBeer
import com.tapadoo.alerter.Alerter

/**
 * Request code passed to requestPermissions so the permission result can be matched to this
 * request.
 */
private const val PERMISSIONS_REQUEST_CODE = 10

/**
 * hasPermissions needs every entry here granted; if any one is missing, all three are requested
 * again.
 */
private val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

class LoginActivity : AppCompatActivity(), LoginView {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var sessionManager: SessionManager
    private val missingInternet = MissingInternet(this@LoginActivity)
    private val theme = Theme(this@LoginActivity)
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        val view = binding.root
        setContentView(view)

        if (!missingInternet.isNetworkConnected()) {
            missingInternet.dialogError()
        }
        if (!hasPermissions(this@LoginActivity)) {
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }
        val cr = contentResolver
        // Reads the development-settings flag, with 0 when the setting is absent; the value is
        // compared with Constant.devMode below, both to lock the form and to skip auto login.
        val devMode: Int = Settings.Secure.getInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        sessionManager = SessionManager(this@LoginActivity)


        // The presenter gets this activity as its view before any handler runs, so it is built
        // ahead of the update check and the later login calls.
        loginPresenter = LoginPresenter(this, context = this@LoginActivity)
        loginPresenter.checkUpdateHandler()
        if (devMode == Constant.devMode) {
            Alerter.create(this@LoginActivity)
                    .setTitle("Mode Developer Aktif")
                    .setText("Mode Developer di perangkat anda sedang aktif, silahkan matikan terlebih dahulu")
                    .setBackgroundColorRes(R.color.danger)
                    .show()
            // The checks do not stop at the first failure: each failing one shows its own banner
            // and locks the form again, so several banners can appear together.
            setDisabledButton()
        }

        val rooted = RootBeer(this@LoginActivity).isRooted
        if (rooted) {
            Alerter.create(this@LoginActivity)
                    .setTitle("Device Root")
                    .setText("Device anda terindikasi telah di root, silahkan coba login dengan device lain")
                    .setBackgroundColorRes(R.color.danger)
                    .show()
            setDisabledButton()
        }

        val fakeGps = checkForAllowMockLocationsApps(this@LoginActivity)

        // A non-zero count is shown to the user; for example, 2 matching apps gives "2 aplikasi
        // fake gps ...".
        if (fakeGps != 0) {
            Alerter.create(this@LoginActivity)
                    .setTitle("Fake GPS")
                    .setText("$fakeGps aplikasi fake gps terdeksi terinstall di device mu")
                    .setBackgroundColorRes(R.color.danger)
                    .show()
            setDisabledButton()
        }
        if (sessionManager.accessToken.toString().isNotEmpty()) {
            // Auto login reuses the same three results, so a device that locked the form never
            // logs in silently with the stored token.
            if (devMode != Constant.devMode && !rooted && fakeGps == 0) {
                snackbar(view, "Proses Auto Login ...")
                loginPresenter.refreshTokenHandler(getString(R.string.key_version), sessionManager.accessToken.toString())
            }

        }
        theme.fixedTheme()
        checkForAllowMockLocationsApps(this@LoginActivity)
        buttonLogin()
    }

    // Validation stops at the first empty field and sets its error and focus. Only when both
    // fields are filled is the login sent, along with the device's ANDROID_ID and the version
    // string.
    private fun buttonLogin() {
        binding.buttonLogin.setOnClickListener {
            val nipNik = binding.nipNik.text.toString()
            val password = binding.password.text.toString()
            val version = getString(R.string.key_version)
            if (nipNik.isEmpty()) {
                binding.nipNik.error = "Masukkan nip/nik anda"
                binding.nipNik.requestFocus()
            } else if (password.isEmpty()) {
                binding.password.error = "Masukkan password"
                binding.password.requestFocus()
            } else {
                val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                loginPresenter.handlerLogin(nipNik, password, androidId, version)
            }
        }
    }

    // Counts other installed apps that request mock location and have "fakegps" in their package name
    private fun checkForAllowMockLocationsApps(context: Context): Int {
        var count = 0
        val pm = context.packageManager
        val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        for (applicationInfo in packages) {
            try {
                // Each app is looked up again with GET_PERMISSIONS because ApplicationInfo does
                // not carry the list of requested permissions.
                val packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS)
                val requestedPermissions = packageInfo.requestedPermissions

                if (requestedPermissions != null) {
                    // Each matching permission entry adds one, and this app's own package is
                    // excluded even if its name matches.
                    for (i in requestedPermissions.indices) {
                        if (requestedPermissions[i] == "android.permission.ACCESS_MOCK_LOCATION" &&
                                applicationInfo.packageName != context.packageName && Regex("fakegps").containsMatchIn(packageInfo.packageName)) {
                            count++
                        }
                    }
                }
            } catch (e: Exception) {
                // A package that cannot be looked up is logged and skipped, so the scan goes on
                // with the rest.
                Log.e("Error", "Got Exception ${e.message}")
            }
        }
        return count
    }

    // Tints the button and disables it along with both input fields; no code in this class enables
    // them again, so the form stays locked for this activity instance.
    private fun setDisabledButton() {
        binding.buttonLogin.backgroundTintList = ContextCompat.getColorStateList(this, R.color.disabled)
        binding.buttonLogin.isEnabled = false
        binding.nipNik.isEnabled = false
        binding.password.isEnabled = false
    }

    companion object {
        fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun onSuccessLogin(access_token: String) {

        Alerter.create(this@LoginActivity)
                .setTitle("Berhasil Login")
                .setText("Processing...")
                .setBackgroundColorRes(R.color.success)
                .show()
        // The token is saved before navigation so that later launches can auto-login with it.
        sessionManager.accessToken = access_token
        // The 1.5 second delay lets the success banner show before the activity finishes; finish
        // removes the login screen from the back stack.
        Handler().postDelayed({
            val intent = Intent(this@LoginActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }, 1500)
    }

    override fun onFailedRequest(message: String) {
        Alerter.create(this)
                .setTitle("Login Failed")
                .setText(message)
                .setBackgroundColorRes(R.color.danger)
                .show()
    }

    override fun onUpdateCheckResult(updateCheckResponse: UpdateCheckResponse) {
        Log.e("UPDATE","UPDATE")
        // A banner appears only when the response has a non-null message; otherwise the result is
        // only logged.
        updateCheckResponse.message?.let {
            Alerter.create(this@LoginActivity)
                    .setTitle("Login Failed")
                    .setText(it)
                    .setBackgroundColorRes(R.color.danger)
                    .show()
        }
    }
}
