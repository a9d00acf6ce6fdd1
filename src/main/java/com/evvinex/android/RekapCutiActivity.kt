/*
 * Lets the user pick a start and end date for a leave recap and shows the matching records in a
 * bottom sheet. The submit button checks both date fields, then asks RekapCutiPresenter for the
 * records using the employee ID and access token from SessionManager. The presenter answers
 * through one of the three RekapCutiView callbacks. A success opens a full-height sheet backed by
 * RekapCutiAdapter, a failed request clears the token and returns to login, and a bad request only
 * shows an alert.
 */
package com.evvinex.android

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.RekapCutiAdapter
import com.evvinex.android.databinding.ActivityRekapCutiBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapCuti
import com.evvinex.android.presenter.RekapCutiPresenter
import com.evvinex.android.presenter.RekapCutiView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class RekapCutiActivity : AppCompatActivity(), RekapCutiView {

    private lateinit var binding: ActivityRekapCutiBinding
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var sessionManager: SessionManager
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var rekapCutiAdapter: RekapCutiAdapter
    private lateinit var rekapCutiPresenter: RekapCutiPresenter
    /**
     * Holds the list last delivered by onSuccessRequest, which replaces it with the presenter's
     * list on each success.
     */
    private var dataItemRekapCuti: MutableList<DataItemRekapCuti> = mutableListOf()
    private val theme = Theme(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate, so binding.root already exists when
        // setContentView runs.
        binding = ActivityRekapCutiBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        snackbar(binding.root, "Masukkan tanggal saat anda mengajukan cuti")
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        rekapCutiPresenter = RekapCutiPresenter(this, this)
        rekapCutiAdapter = RekapCutiAdapter(this)
        bottomNavigationView = binding.navController
        // Marks this screen's tab as selected when the activity opens.
        bottomNavigationView.selectedItemId = R.id.rekap_cuti_menu

        // Every branch returns true, so any tapped item stays selected. Only the dashboard and
        // form items start an activity, each with no transition animation.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0,0)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.form_tambah_cuti_menu -> {
                    startActivity(Intent(this, FormCutiActivity::class.java))
                    overridePendingTransition(0,0)
                    return@setOnNavigationItemSelectedListener true
                }
                else -> return@setOnNavigationItemSelectedListener true
            }
        }

        binding.dateStart.setOnClickListener {
            showDatePickerFromDate()
        }
        binding.dateFinish.setOnClickListener {
            showDatePickerFinishDate()
        }

        binding.submitButton.setOnClickListener {
            val dateStart = binding.dateStart.text.toString()
            val dateFinish = binding.dateFinish.text.toString()

            // The start date is checked first, so when both fields are empty only the start-date
            // message is shown.
            when {
                dateStart.isEmpty() -> snackbar(binding.root, "Pilih tanggal mulai")
                dateFinish.isEmpty() -> snackbar(binding.root, "Pilih tanggal selesai")
                else -> {
                    // Clears the previous results before a new request is sent.
                    dataItemRekapCuti.clear()
                    // The non-null assertion throws if the session has no stored employee ID.
                    val pegawaiId = sessionManager.getPegawaiID()!!
                    rekapCutiPresenter.getRekapCuti(
                        dateStart,
                        dateFinish,
                        pegawaiId,
                        sessionManager.getAccessToken().toString()
                    )
                }
            }
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    private fun showDatePickerFromDate() {
        val builder = MaterialDatePicker.Builder.datePicker()
        // This literal is only the picker's title. The value written to the field uses yyyy-MM-dd.
        val titleText = "dd-mm-YYYY"
        builder.setTitleText(titleText)

        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())

        picker.addOnPositiveButtonClickListener { timeInMillis ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = timeInMillis
            val formatServerDate = "yyyy-MM-dd"
            val format = SimpleDateFormat(formatServerDate)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val selectedDate = format.format(calendar.time)
            binding.dateStart.setText(selectedDate)
        }
    }

    private fun showDatePickerFinishDate() {
        val builder = MaterialDatePicker.Builder.datePicker()
        val titleText = "dd-mm-YYYY"
        builder.setTitleText(titleText)

        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())

        picker.addOnPositiveButtonClickListener { timeInMillis ->
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = timeInMillis
            val formatServerDate = "yyyy-MM-dd"
            val format = SimpleDateFormat(formatServerDate)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val selectedDate = format.format(calendar.time)
            // This is the same conversion as for the start date, but it fills the finish field.
            binding.dateFinish.setText(selectedDate)
        }
    }

    override fun onSuccessRequest(dataItemRekapCuti: List<DataItemRekapCuti>?) {
        // A new dialog is built on every successful response, rather than reusing the earlier one.
        bottomSheetDialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(
            R.layout.bottomsheet_rekap_cuti, findViewById(R.id.bottom_sheet_rekap_cuti), false
        )

        bottomSheetDialog.setContentView(view)

        // The cast throws if the presenter passes null.
        this.dataItemRekapCuti = dataItemRekapCuti as MutableList<DataItemRekapCuti>

        val recycleView = view.findViewById<RecyclerView>(R.id.recycleView)
        recycleView.adapter = rekapCutiAdapter
        rekapCutiAdapter.setDataList(this.dataItemRekapCuti)

        // design_bottom_sheet is the container the Material BottomSheetDialog wraps around its
        // content.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The peek height is set to the full screen height and the state to expanded, so the sheet
        // opens fully instead of half-collapsed.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val bottomImageClose = view.findViewById<ImageView>(R.id.imageClose)
        bottomImageClose.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        bottomSheetDialog.show()
    }

    override fun onFailedRequest(message: String) {
        // The alert stays up for 3000 ms.
        Alerter.create(this).setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        // After the alert, drop the session token and go back to login
        Handler().postDelayed({
            // This runs 4000 ms after the alert appears, so the 3000 ms alert has ended before the
            // token is removed and LoginActivity replaces this screen.
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing removes this activity, so back does not return here without a token.
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this keeps the session and stays on the screen. No duration is set,
     * so Alerter's default applies.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

}
