/*
 * Lets the user pick a start and end date, asks the presenter for the leave recap of the logged-in
 * employee, and shows the returned items in a full-height bottom sheet. The date pickers write UTC
 * yyyy-MM-dd strings into the two date fields, and the submit handler reads them back and passes
 * them on with the session's employee ID and access token. The presenter answers through one of
 * three view callbacks: success fills the adapter and opens the sheet, failure shows an alert and
 * then logs the user out, and a bad request only shows an alert. The bottom navigation jumps to
 * the dashboard or the leave form.
 */
package com.evvinex.android

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.RekapIzinAdapter
import com.evvinex.android.databinding.ActivityRekapIzinBinding
import com.evvinex.android.library.snackbar
import com.evvinex.android.library.Theme
import com.evvinex.android.model.DataItemRekapIzin
import com.evvinex.android.presenter.RekapIzinPresenter
import com.evvinex.android.presenter.RekapIzinView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class RekapIzinActivity : AppCompatActivity(), RekapIzinView {
    private lateinit var sessionManager: SessionManager
    private lateinit var rekapIzinPresenter: RekapIzinPresenter
    private lateinit var rekapIzinAdapter: RekapIzinAdapter
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Created together with the activity, but fixedTheme is only called in onCreate after the
     * content view is set.
     */
    private var theme = Theme(this)
    private lateinit var binding : ActivityRekapIzinBinding
    /**
     * Cleared before each request and replaced by the list from a successful response, which is
     * then handed to the adapter.
     */
    private var dataItemRekapIzin: MutableList<DataItemRekapIzin> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityRekapIzinBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        snackbar(binding.root, "Masukkan tanggal saat anda mengajukan izin")
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        rekapIzinPresenter = RekapIzinPresenter(this, this)
        rekapIzinAdapter = RekapIzinAdapter(this)
        bottomNavigationView = binding.navController

        // The current item is selected before the listener is registered, so this selection does
        // not start any activity.
        bottomNavigationView.selectedItemId = R.id.rekap_izin_menu
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId){
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    // Zero transition animations make the switch between screens look like a tab
                    // change.
                    overridePendingTransition(0,0)
                }
                R.id.form_tambah_izin_menu -> {
                    startActivity(Intent(this, FormIzinActivity::class.java))
                    overridePendingTransition(0,0)
                }
            }
            // Returning true marks the tapped item as selected for every item, including this
            // screen's own.
            return@setOnNavigationItemSelectedListener true
        }

        binding.dateStart.setOnClickListener {
            showDatePickerFromDate()
        }

        binding.dateFinish.setOnClickListener {
            showDatePickerFinishDate()
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }

    }

    /**
     * Checks the start date first, then the end date, so only one snackbar is shown per tap. The
     * request is sent only when both fields are non-empty.
     */
    private fun submitButton(){

        val startDate = binding.dateStart.text.toString()
        val endDate = binding.dateFinish.text.toString()

        if (startDate.isEmpty()) {
            snackbar(binding.root, "Pilih tanggal mulai")
        } else if (endDate.isEmpty()) {
            snackbar(binding.root, "Pilih tanggal selesai")
        } else {
            dataItemRekapIzin.clear()
            val pegawaiID = sessionManager.pegawaiID
            val accessToken = sessionManager.accessToken
            // The session must hold an employee ID, because the non-null assertion throws
            // otherwise.
            rekapIzinPresenter.getRekapIzin(startDate, endDate, pegawaiID!!, "${accessToken}")
        }
    }

    /**
     * The picker returns midnight UTC in milliseconds, and formatting in UTC keeps that same
     * calendar day. For example, a selection of 0 becomes 1970-01-01.
     */
    private fun showDatePickerFromDate(){
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setTitleText("dd-mm-YYYY")

        val datePicker = datePickerBuilder.build();
        datePicker.show(supportFragmentManager, datePicker.toString())
        datePicker.addOnPositiveButtonClickListener { selection ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = selection
            binding.dateStart.setText(SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time))
        }
    }

    /**
     * Same as the start picker, except that the result goes into the finish field.
     */
    private fun showDatePickerFinishDate(){
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setTitleText("dd-mm-YYYY")

        val datePicker = datePickerBuilder.build();
        datePicker.show(supportFragmentManager, datePicker.toString())
        datePicker.addOnPositiveButtonClickListener { selection ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = selection
            binding.dateFinish.setText(SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time))
        }
    }

    override fun onSuccessRequest(dataItemRekapIzin: List<DataItemRekapIzin>?) {
        // A new dialog and view are built on every successful response, so each submit opens a
        // fresh sheet.
        bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView = LayoutInflater.from(this).inflate(
            R.layout.bottomsheet_rekap_izin,
            findViewById<ViewGroup>(R.id.bottom_sheet_rekap_izin),
            false
        )
        bottomSheetDialog.setContentView(bottomSheetView)

        this.dataItemRekapIzin = dataItemRekapIzin as MutableList<DataItemRekapIzin>

        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recycleView)
        recyclerView.adapter = rekapIzinAdapter
        rekapIzinAdapter.setDataList(this.dataItemRekapIzin)

        // design_bottom_sheet is the Material container that exists only once setContentView has
        // run, which is why it is looked up after that call.
        val bottomSheetInternal: FrameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheetInternal)

        // A peek height equal to the full screen height, together with the expanded state, opens
        // the sheet at full height at once.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state =
            BottomSheetBehavior.STATE_EXPANDED

        val imageClose = bottomSheetView.findViewById<ImageView>(R.id.imageClose)
        imageClose.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()

    }

    /**
     * The alert stays for 3000 ms, and after 4000 ms the token is removed and login opens.
     * Finishing this activity stops Back from returning to it.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this@RekapIzinActivity)
            .setTitle("Info").setText(message).setDuration(3000)
            .setBackgroundColorRes(R.color.danger).show()
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this only shows an alert with the default duration and keeps the
     * session.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this@RekapIzinActivity)
            .setTitle("Info").setText(message).setBackgroundColorRes(R.color.danger).show()
    }
}
