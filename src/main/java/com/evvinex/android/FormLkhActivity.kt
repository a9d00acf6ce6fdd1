/*
 * Shows a form that collects a date, a free-text entry and a minutes value, and passes them to
 * LkhPresenter for insertion. The LkhView callbacks report the outcome back. onCreate wires up the
 * view binding, bottom navigation, presenter and session, then requests the kegiatan types with
 * the stored access token. The date field is filled from a MaterialDatePicker as yyyy-MM-dd in
 * UTC. A success clears the form, while a failed request shows an alert, drops the token and
 * returns to LoginActivity.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityFormLkhBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemJenisKegiatanLkh
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.presenter.LkhPresenter
import com.evvinex.android.presenter.LkhView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class FormLkhActivity : AppCompatActivity(),LkhView {
    private lateinit var lkhPresenter: LkhPresenter
    private lateinit var sessionManager: SessionManager
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var binding: ActivityFormLkhBinding
    /**
     * Built when the activity object is constructed, so Theme receives the activity before
     * onCreate has run; fixedTheme is only called after setContentView.
     */
    private var theme = Theme(this)


    companion object {
        private const val NOT_SELECTED_JENIS_KEGIATAN = "Pilih Jenis Kegiatan"
        private const val NOT_SELECTED_OUTPUT= "Pilih Output Kegiatan"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityFormLkhBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        bottomNavigationView = binding.navController
        // The selection is set before the item listener is attached below, so marking this tab
        // does not trigger navigation.
        bottomNavigationView.selectedItemId = R.id.tambah_lkh_menu
        lkhPresenter= LkhPresenter(this,this)
        sessionManager= SessionManager(this)
        initSpinnerOutputKegiatan()
        lkhPresenter.getJenisKegiatanLkh(sessionManager.accessToken.toString())
        binding.date.setOnClickListener{
            showDatePicker()
        }
        // The current tab and any other item fall through to true, which keeps the selection
        // without starting an activity; overridePendingTransition(0, 0) switches screens with no
        // animation.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.rekap_lkh_menu -> {
                    startActivity(Intent(this, RekapLkhActivity::class.java))
                    overridePendingTransition(0, 0)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0, 0)
                    return@setOnNavigationItemSelectedListener true
                }
            }
            true
        }
        binding.submitButton.setOnClickListener{
            createLkh()
        }
    }
    private fun initSpinnerOutputKegiatan(){
    }
    /**
     * Checks the date first, then the text. The duration is not checked, so an empty string is
     * sent as is. A stored pegawaiID is required, because the !! throws when it is null.
     */
    private fun createLkh(){
        val  date = binding.date.text.toString()
        val result = binding.kegiatan.text.toString()
        val duration = binding.totalMenit.text.toString()
        if (date.isEmpty()) {
            snackbar(binding.root,"Pilih tanggal")
        } else
        if (result.isEmpty()) {
            snackbar(binding.root,"Masukkan uraian kegiatan")
        } else {
            // The request is sent in the background, and its result comes back through
            // onSuccessRequest, onFailedRequest or onBadRequest.
            snackbar(binding.root,"Proses Create LKH ...")
            lkhPresenter.insertLkh(date,result, sessionManager.pegawaiID!!,duration,sessionManager.accessToken.toString())
        }
    }
    private fun clearForm(){
        binding.date.text = null
        binding.kegiatan.text = null
        binding.totalMenit.text = null
    }
    private fun showDatePicker() {
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTitleText("dd-mm-YYYY")
        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener {
            // The picker returns midnight UTC in epoch millis, so formatting in UTC keeps the
            // chosen day. For example, 86400000 gives 1970-01-02, while formatting in a zone
            // behind UTC would give 1970-01-01.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = it
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val date = formatter.format(calendar.time)
            binding.date.setText(date)
        }
    }
    /**
     * The form is cleared only on success, so after a bad request the user can correct the entry
     * and resend it.
     */
    override fun onSuccessRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setBackgroundColorRes(R.color.success).show()
        clearForm()
    }
    /**
     * The 4000 ms delay outlasts the 3000 ms alert. finish() removes this screen, so Back from the
     * login screen does not return here.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setDuration(3000).setBackgroundColorRes(R.color.danger).show()
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(
                Intent(
                    this,
                    LoginActivity::class.java
                )
            )
            finish()
        },4000)
    }
    override fun onSuccessGetPreviewCopyLkh(rekapLkhResponse: RekapLkhResponse) {
        TODO("Not yet implemented")
    }
    /**
     * Unlike onFailedRequest, this keeps the token and stays on the form.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setBackgroundColorRes(R.color.danger).show()
    }
    override fun onSuccessGetLkhById(lkhByIdResponse: LkhByIdResponse) {
        TODO("Not yet implemented")
    }
    override fun onSuccessGetJenisKegiatanLkh(jenisKegiatanLkh: List<DataItemJenisKegiatanLkh?>?) {
    }
}
