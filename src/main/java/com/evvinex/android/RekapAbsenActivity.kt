/*
 * Lets the user pick a start and finish date, asks RekapAbsenPresenter for the attendance records
 * in that range, and shows the result in a full-height bottom sheet through RekapAbsenAdapter. The
 * activity also serves as LemburPresenter's view, so the overtime items in the bottom navigation
 * first go through a server status check, and the success callback then picks the next screen.
 * SessionManager supplies the employee ID and access token for both presenters' requests, and the
 * `!!` on the ID throws when none is stored. A failed request shows an alert, then clears the
 * token and sends the user to login four seconds later.
 */
package com.evvinex.android

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.RekapAbsenAdapter
import com.evvinex.android.databinding.ActivityRekapAbsenBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapAbsen
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.model.RekapAbsenResponse
import com.evvinex.android.presenter.LemburPresenter
import com.evvinex.android.presenter.LemburView
import com.evvinex.android.presenter.RekapAbsenPresenter
import com.evvinex.android.presenter.RekapAbsenView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class RekapAbsenActivity : AppCompatActivity(), RekapAbsenView, LemburView {

    private lateinit var binding: ActivityRekapAbsenBinding
    private lateinit var rekapAbsenPresenter: RekapAbsenPresenter
    /**
     * Holds the most recent result. It is cleared before each fetch and replaced as a whole in
     * onSuccessGetRekapAbsen.
     */
    private var dataRekapAbsenResponse: MutableList<DataItemRekapAbsen> = mutableListOf()
    private lateinit var sessionManager: SessionManager
    private lateinit var rekapAbsenAdapter: RekapAbsenAdapter
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var lemburPresenter: LemburPresenter
    /**
     * Built during field initialization with the activity reference, but used only through
     * fixedTheme in onCreate, after the content view is set.
     */
    private val theme = Theme(this)
    private lateinit var bottomNavigationView: BottomNavigationView


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityRekapAbsenBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()

        bottomNavigationView = binding.navController
        // This runs before the listener is attached, so marking this screen's item does not fire
        // any navigation.
        bottomNavigationView.selectedItemId = R.id.rekap_absen_menu
        sessionManager = SessionManager(this)
        rekapAbsenPresenter = RekapAbsenPresenter(this, this)
        lemburPresenter = LemburPresenter(this, this)
        // The dashboard item starts the dashboard, and the two overtime items ask the server first
        // whether overtime may be claimed; onSuccessRequest then opens the target screen. This
        // screen's own item just stays selected.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0,0)
                }
                R.id.form_lembur_menu -> lemburPresenter.getStatusLembur(
                    sessionManager.getPegawaiID()!!, "form_lembur", sessionManager.getAccessToken().toString())
                R.id.rekap_lembur_menu -> lemburPresenter.getStatusLembur(
                    sessionManager.getPegawaiID()!!, "rekap_lembur", sessionManager.getAccessToken().toString())
            }
            // Returning true for every item marks the tapped item as selected right away, even
            // though an overtime check has only been sent and its callback has not arrived yet.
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
     * The checks run in order, so an empty start date is reported before the finish date is looked
     * at, and only one message appears. When both fields are filled, both dates go to the
     * presenter as the yyyy-MM-dd text written by the pickers.
     */
    private fun submitButton() {
        val fromDate = binding.dateStart.text.toString()
        val finishDate = binding.dateFinish.text.toString()
        when {
            fromDate.isEmpty() -> {
                snackbar(binding.root, "Masukkan tanggal mulai")
            }

            finishDate.isEmpty() -> {
                snackbar(binding.root, "Masukkan tanggal selesai")
            }

            else -> {
                dataRekapAbsenResponse.clear()
                val pegawaiID = sessionManager.getPegawaiID()!!
                rekapAbsenPresenter.getRekapAbsen(
                    fromDate,
                    finishDate,
                    pegawaiID,
                    sessionManager.getAccessToken().toString())
            }
        }
    }

    /**
     * The picker hands back the chosen day as UTC-midnight milliseconds. Because the calendar and
     * the formatter are both in UTC, the day is kept as chosen. A pick of the 5th stays "-05" and
     * does not become the 4th in a zone behind UTC.
     */
    private fun showDatePickerFromDate() {
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("dd-mm-YYYY")
                .build()
        datePicker.show(supportFragmentManager, datePicker.toString())
        datePicker.addOnPositiveButtonClickListener {
            // Respond to positive button click.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = it
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val formattedDate = formatter.format(calendar.time)
            binding.dateStart.setText(formattedDate);
        }
    }

    /**
     * Works like the start-date picker but writes into the finish field. The title text is only a
     * label; the stored format is yyyy-MM-dd.
     */
    private fun showDatePickerFinishDate() {
        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText("dd-mm-YYYY")
                .build()
        datePicker.show(supportFragmentManager, datePicker.toString())
        datePicker.addOnPositiveButtonClickListener {
            // Respond to positive button click.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = it
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val formattedDate = formatter.format(calendar.time)
            binding.dateFinish.setText(formattedDate);
        }
    }


    override fun onSuccessGetRekapAbsen(rekapAbsenResponse: RekapAbsenResponse) {
        // A new dialog is built on every successful search, so each result gets its own sheet.
        bottomSheetDialog = BottomSheetDialog(this@RekapAbsenActivity)
        val bottomSheetView =
            LayoutInflater.from(this).inflate(
                R.layout.bottomsheet_rekap_absen,
                findViewById<ViewGroup>(R.id.bottom_sheet_rekap_absen),
                false
            )
        bottomSheetDialog.setContentView(bottomSheetView)
        // The cast does not copy anything. This field and the adapter end up using the response's
        // own list object.
        dataRekapAbsenResponse = rekapAbsenResponse.data as MutableList<DataItemRekapAbsen>
        val recyclerView = bottomSheetView.findViewById<RecyclerView>(R.id.recycleView)
        rekapAbsenAdapter = RekapAbsenAdapter(this)
        recyclerView.adapter = rekapAbsenAdapter
        rekapAbsenAdapter.setDataList(dataRekapAbsenResponse)
        val behavior =
            BottomSheetBehavior.from(bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout)
        // Sets the peek height to the full screen height from the system display metrics, and
        // expands the state as well, so the sheet opens at full height rather than partly shown.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetView.findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * The alert lasts 3000 ms and the redirect comes at 4000 ms, so the message is gone about a
     * second before the token is removed. Calling finish drops this screen from the back stack so
     * Back cannot return to it.
     */
    override fun onFailedRequest(message: String) {
        Alerter
            .create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
        val handler = Handler()
        handler.postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this keeps the session and stays on this screen. No duration is set,
     * so the alert uses Alerter's default.
     */
    override fun onBadRequest(message: String) {
        Alerter
            .create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

    /**
     * The message carries the tag that was passed to getStatusLembur. Any value other than
     * "form_lembur", including "rekap_lembur", opens the overtime recap screen.
     */
    override fun onSuccessRequest(message: String) {
        if (message == "form_lembur") {
            startActivity(Intent(this, FormLemburActivity::class.java))
        } else {
            startActivity(Intent(this, RekapLemburActivity::class.java))
        }
    }

    /**
     * This activity calls only getStatusLembur on the overtime presenter, so this and the
     * following LemburView callbacks have nothing to do here.
     */
    override fun onSuccessGetRekapLembur(dataItemRekapLembur: List<DataItemRekapLembur>?) {

    }



    override fun onSuccessGetRekapLemburByID(dataItemRekapLembur: DataItemRekapLembur) {

    }

    override fun onSuccessDeleteRequest(message: String) {

    }
}
