/*
 * Runs a password-change screen for a logged-in user. The submit button checks that both fields
 * are filled, then sends them to the presenter together with the stored pegawaiID and access
 * token. The presenter answers through one of three callbacks. Success shows a green alert and
 * clears the fields. A bad request shows a red alert and nothing more. A failed request shows a
 * red alert, then clears the session and returns to login.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityUbahPasswordBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.InfoResponse
import com.evvinex.android.presenter.InfoPresenter
import com.evvinex.android.presenter.InfoView
import com.evvinex.android.storage.SessionManager
import com.tapadoo.alerter.Alerter

class UbahPasswordActivity : AppCompatActivity(), InfoView {

    private lateinit var binding: ActivityUbahPasswordBinding
    private lateinit var infoPresenter: InfoPresenter
    private lateinit var sessionManager: SessionManager
    private val theme = Theme(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityUbahPasswordBinding.inflate(layoutInflater)
        // The theme is applied before super.onCreate and setContentView.
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        infoPresenter = InfoPresenter(this, this)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.submitButton.setOnClickListener {
            val passwordLama = binding.passwordLama.text.toString()
            val passwordBaru = binding.passwordBaru.text.toString()
            // The old password is checked first, so if both fields are empty only its message
            // appears.
            if (passwordLama.isEmpty()) {
                snackbar(binding.root, "Masukkan password lama")
            } else {
                if (passwordBaru.isEmpty()) {
                    snackbar(binding.root, "Masukkan password baru")
                } else {
                    // The session must hold a pegawaiID, because the !! throws when it is absent.
                    infoPresenter.ubahPassword(
                        passwordLama,
                        passwordBaru,
                        sessionManager.pegawaiID!!,
                        sessionManager.accessToken.toString()
                    )
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Makes the action bar's up arrow behave exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onSuccessRequest(infoResponse: InfoResponse) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(infoResponse.message.toString())
            .setDuration(3000)
            .setBackgroundColorRes(R.color.success)
            .show()

        // The fields are cleared only on success, so the typed values stay after an error.
        binding.passwordBaru.setText("")
        binding.passwordLama.setText("")
    }

    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        // After the alert has been shown, drop the session and return to the login screen
        Handler().postDelayed({
            // The 4000 ms delay is longer than the 3000 ms alert, so the alert runs its full time
            // before the session is removed and this screen finishes.
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, the session is kept and the user stays on this screen to try again.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }
}
