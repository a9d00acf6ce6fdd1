/*
 * Shows the detail of one information item, whose id comes from the launching intent's "info_id"
 * extra. On create it inflates the view binding, applies the theme and asks InfoDetailPresenter
 * for the item using the stored access token. The presenter answers through one of three
 * InfoDetailView callbacks. Success fills the title, date, image and HTML body. A failed request
 * shows an alert, then clears the token and sends the user to LoginActivity. A bad request only
 * shows the alert.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.evvinex.android.databinding.ActivityDetailInformasiBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.model.InfoDetailResponse
import com.evvinex.android.presenter.InfoDetailPresenter
import com.evvinex.android.presenter.InfoDetailView
import com.evvinex.android.storage.SessionManager
import com.bumptech.glide.Glide
import com.tapadoo.alerter.Alerter

class DetailInformasiActivity : AppCompatActivity(), InfoDetailView {

    private lateinit var binding: ActivityDetailInformasiBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var infoDetailPresenter: InfoDetailPresenter
    private var theme = Theme(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityDetailInformasiBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        // Lets links inside the HTML body set in onSuccessRequest respond to taps.
        binding.informasiDetail.movementMethod = LinkMovementMethod.getInstance()
        // If the extra is missing, the id is 0 and is still sent to the presenter.
        val infoId = intent.getIntExtra("info_id", 0)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        sessionManager = SessionManager(this)
        infoDetailPresenter = InfoDetailPresenter(this, this)
        infoDetailPresenter.getDetailInfo(infoId,sessionManager.accessToken.toString())
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    override fun onSuccessRequest(infoDetailResponse: InfoDetailResponse) {
        binding.informasiJudul.text = infoDetailResponse.data?.judul
        binding.informasiTanggal.text = infoDetailResponse.data?.created_at
        Glide.with(this).load(infoDetailResponse.data?.foto).into(binding.informasiImage)
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks; a null body
        // sets the text to null and leaves the view empty.
        binding.informasiDetail.text = infoDetailResponse.data?.isi?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    }

    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        val handler = Handler()
        // The 4000 ms delay outlasts the 3000 ms alert, so the message is shown before the screen
        // changes.
        handler.postDelayed(
            {
                sessionManager.removeToken()
                startActivity(Intent(this, LoginActivity::class.java))
                // Finishing removes this screen from the back stack, so Back from login does not
                // return here.
                finish()
            }, 4000
        )
    }

    /**
     * Unlike onFailedRequest, the token is kept and the user stays on this screen.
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
