/*
 * Drives the home screen: it applies the theme, shows a clock that updates every second, and wires
 * the menu buttons to other screens. Data arrives in a chain: the stored access token goes to
 * initUserByToken, whose success callback saves the user's ids into the session and only then asks
 * for profile, TPP and info data. Each of those results comes back through its own MainView
 * callback, which fills the layout. A successful logout and a failed request both show an alert,
 * then four seconds later clear the token and return to the login screen.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityMainBinding
import com.evvinex.android.library.MissingInternet
import com.evvinex.android.library.Theme
import com.evvinex.android.library.toIndoCurrency
import com.evvinex.android.model.LimitInfoResponse
import com.evvinex.android.model.LogoutResponse
import com.evvinex.android.model.ProfileResponse
import com.evvinex.android.model.TppResponse
import com.evvinex.android.model.User
import com.evvinex.android.presenter.MainPresenter
import com.evvinex.android.presenter.MainView
import com.evvinex.android.storage.SessionManager
import com.bumptech.glide.Glide
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar

class MainActivity : AppCompatActivity(), MainView {
    private lateinit var binding: ActivityMainBinding
    private lateinit var mainPresenter: MainPresenter
    private lateinit var sessionManager: SessionManager

    /**
     * Runs the once-a-second clock. onDestroy clears its callbacks.
     */
    private val handler = Handler()
    private var missingInternet = MissingInternet(this)

    private var theme = Theme(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityMainBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        // The view must be set before init, because init starts the token request whose callbacks
        // write into binding.
        setContentView(binding.root)

        theme.fixedTheme()
        init()

        // Show DateTime Now
        val clockRunnable = object : Runnable {
            override fun run() {
                binding.dateTimeNow.text = getDateTimeNow()
                // Reposting itself makes the clock repeat every 1000 ms until onDestroy removes
                // it. The first tick comes one second after start, so dateTimeNow keeps its layout
                // text until then.
                handler.postDelayed(this, 1000)
            }
        }
        handler.postDelayed(clockRunnable, 1000)

        // User Internet Check
        if (!missingInternet.isNetworkConnected()) {
            // Only shows a dialog. The rest of onCreate still runs, and the token request was
            // already started by init above.
            missingInternet.dialogError()
        }

        // More Button Click Listener
        binding.moreInfo.setOnClickListener {
            startActivity(Intent(this, InformasiActivity::class.java))
        }

        // Button Click Listener
        binding.menuIzin.setOnClickListener {
            startActivity(Intent(this, FormIzinActivity::class.java))
        }

        binding.menuRekapAbsen.setOnClickListener {
            startActivity(Intent(this, RekapAbsenActivity::class.java))
        }

        binding.menuCuti.setOnClickListener {
            startActivity(Intent(this, FormCutiActivity::class.java))
        }

        binding.menuLkh.setOnClickListener {
            startActivity(Intent(this, FormLkhActivity::class.java))
        }

        binding.menuAbsenMasuk.setOnClickListener {
            startActivity(Intent(this, AbsenMasukActivity::class.java))
        }

        binding.menuAbsenPulang.setOnClickListener {
            startActivity(Intent(this, AbsenPulangActivity::class.java))
        }
    }

    override fun onDestroy() {
        // Stops the clock, which would otherwise keep posting itself after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun init() {
        sessionManager = SessionManager(this)
        mainPresenter = MainPresenter(this, this)

        // Load initial data
        mainPresenter.initUserByToken(sessionManager.accessToken.toString())
    }

    // Create Menu Option
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = MenuInflater(this)
        menuInflater.inflate(R.menu.option_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    // Menu Option Selected
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.log_out -> {
                mainPresenter.logoutUser(sessionManager.accessToken.toString())
            }
            R.id.ubah_password -> {
                startActivity(Intent(this, UbahPasswordActivity::class.java))
            }
        }

        // Returns the superclass result whichever item was handled.
        return super.onOptionsItemSelected(item)
    }

    private fun getDateTimeNow(): String {
        // M prints the month without a leading zero and both formats use the default locale, so 5
        // March 2024 becomes "05 - 3 - 2024".
        val sdf = SimpleDateFormat("dd - M - yyyy")
        val stf = SimpleDateFormat("HH:mm:ss")
        val calendar = Calendar.getInstance()

        // Both parts come from one Calendar instance so the date and time agree, giving text such
        // as "Tgl : 05 - 3 - 2024 | Jam : 14:07:09".
        return "Tgl : " + sdf.format(calendar.time) + " | " + "Jam : " + stf.format(calendar.time)
    }

    override fun onSuccessInitUser(user: User) {
        // Only non-null fields overwrite the session, so a field missing from the response keeps
        // whatever value was stored before.
        user.data?.id?.let { sessionManager.pegawaiID = it }
        user.data?.jamkerjaId?.let { sessionManager.jamKerjaID = it }
        user.data?.statusWfh?.let { sessionManager.statusWfh = it }
        user.data?.unitkerjaId?.let { sessionManager.unitKerjaID = it }
        user.data?.foto?.let { sessionManager.foto = it }

        // Load profile, tpp, info data
        mainPresenter.initUserProfile(sessionManager.pegawaiID!!, sessionManager.jamKerjaID!!, sessionManager.accessToken.toString())
        // pegawaiID and jamKerjaID are forced non-null here, so this throws if neither this
        // response nor an earlier session supplied them.
        mainPresenter.initTpp(sessionManager.pegawaiID!!, sessionManager.accessToken.toString())
        mainPresenter.initInfoLimit(sessionManager.accessToken.toString())
    }

    override fun onSuccessInitProfile(profileResponse: ProfileResponse) {
        // statusWfh was stored by onSuccessInitUser. Anything other than true, including null, is
        // shown as WFO.
        val afterWfh: String = if (sessionManager.statusWfh == true) "WFH" else "WFO"
        val jamMasuk = profileResponse.jamkerja?.masuk.toString()
        val jamPulang = profileResponse.jamkerja?.pulang.toString()

        binding.profileName.text = profileResponse.user?.nama.toString()
        binding.profileTugasUtama.text = "Jabatan : " + profileResponse.user?.nama_tugasutama
        binding.profileUnitKerja.text = "Unit Kerja : " + profileResponse.user?.nama_unitkerja
        binding.profileStatusPegawai.text = "Status : " + profileResponse.user?.status_pegawai.toString().uppercase() + " / " + afterWfh

        // "Libur" is shown unchanged. Other values lose their last three characters, so "07:30:00"
        // is shown as "07:30".
        binding.jamMasuk.text = if (jamMasuk == "Libur") {
            jamMasuk
        } else {
            profileResponse.jamkerja?.masuk.toString().dropLast(3)
        }

        binding.jamPulang.text = if (jamPulang == "Libur") {
            jamPulang
        } else {
            profileResponse.jamkerja?.pulang.toString().dropLast(3)
        }

        // The photo comes from the URL saved in the session by onSuccessInitUser, not from this
        // response. Using applicationContext ties the Glide request to the application's lifecycle
        // rather than this activity's.
        Glide.with(applicationContext)
            .load(sessionManager.foto)
            .into(binding.profileImage)
    }

    override fun onSuccessInitTpp(tppResponse: TppResponse) {
        // When tpp is null the label keeps its current text.
        tppResponse.data?.tpp?.let {
            binding.totalTpp.text = "TPP : " + it.toIndoCurrency()
        }
    }

    override fun onSuccessInitInfoLimit(limitInfoResponse: LimitInfoResponse) {
        // One Intent is shared by all three listeners. Each click overwrites "info_id" before
        // starting it, so the clicked entry's id is the one sent.
        val information = Intent(this, DetailInformasiActivity::class.java)

        // At most three entries are shown. getOrNull returns null past the end of the list, so
        // with only two items info3 keeps its layout text and gets no click listener.
        if (limitInfoResponse.data?.getOrNull(0)?.judul != null) {
            binding.info1.text = (limitInfoResponse.data?.getOrNull(0)?.judul + " (" + limitInfoResponse.data?.getOrNull(
                0
            )?.created_at + ")")
            binding.info1.setOnClickListener {
                information.putExtra("info_id", limitInfoResponse.data?.getOrNull(0)!!.id)
                startActivity(information)
            }
        }

        if (limitInfoResponse.data?.getOrNull(1)?.judul != null) {
            binding.info2.text = (limitInfoResponse.data?.getOrNull(1)?.judul + " (" + limitInfoResponse.data?.getOrNull(
                1
            )?.created_at + ")")
            binding.info2.setOnClickListener {
                information.putExtra("info_id", limitInfoResponse.data?.getOrNull(1)!!.id)
                startActivity(information)
            }
        }

        if (limitInfoResponse.data?.getOrNull(2)?.judul != null) {
            binding.info3.text = (limitInfoResponse.data?.getOrNull(2)?.judul + " (" + limitInfoResponse.data?.getOrNull(
                2
            )?.created_at + ")")
            binding.info3.setOnClickListener {
                information.putExtra("info_id", limitInfoResponse.data?.getOrNull(2)!!.id)
                startActivity(information)
            }
        }
    }

    override fun onSuccessLogout(logoutResponse: LogoutResponse) {
        // The alert stays up for 3000 ms. The delayed block below runs at 4000 ms, after the alert
        // has gone.
        Alerter.create(this)
            .setTitle("Logout Success")
            .setText(logoutResponse.message.toString())
            .setDuration(3000)
            .setBackgroundColorRes(R.color.success)
            .show()

        // This is a new Handler rather than the clock's, so onDestroy's removeCallbacksAndMessages
        // does not cancel it.
        Handler().postDelayed({
            sessionManager.removeToken()

            startActivity(Intent(this, LoginActivity::class.java))
            // finish removes the home screen, so Back from the login screen does not return here.
            finish()
        }, 4000)
    }

    /**
     * Treats the failure as an invalid session: it alerts, then clears the token and returns to
     * login after 4000 ms.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        // Remove access token and login back
        Handler().postDelayed({
            sessionManager.removeToken()

            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this only shows the alert and keeps the user on this screen with the
     * session intact.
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
