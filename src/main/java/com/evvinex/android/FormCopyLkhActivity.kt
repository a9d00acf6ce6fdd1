/*
 * Collects a date range, an activity type and a target month, asks LkhPresenter for a preview of
 * the LKH entries to copy, and lets the user confirm the copy from a bottom sheet. The activity is
 * the LkhView, so the presenter's callbacks drive the screen. onCreate requests the activity types
 * and onSuccessGetJenisKegiatanLkh fills the spinner with them. showPreview then validates the
 * form and requests the preview, and onSuccessGetPreviewCopyLkh shows the rows and wires its
 * submit button to saveCopyLkh. monthFormat is set only by the month picker and is read by both
 * the preview and save calls.
 */
package com.evvinex.android

import android.app.DatePickerDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.CopyLkhAdapter
import com.evvinex.android.databinding.ActivityFormCopyLkhBinding
import com.evvinex.android.library.MonthYearPickerDialog
import com.evvinex.android.library.Theme
import com.evvinex.android.library.convertToHumanMonth
import com.evvinex.android.library.convertToMonthFormat
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemJenisKegiatanLkh
import com.evvinex.android.model.DataItemRekapLkh
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.presenter.LkhPresenter
import com.evvinex.android.presenter.LkhView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class FormCopyLkhActivity : AppCompatActivity(), LkhView {
    private lateinit var binding: ActivityFormCopyLkhBinding
    private lateinit var lkhPresenter: LkhPresenter
    private lateinit var sessionManager: SessionManager
    private lateinit var copyLkhAdapter: CopyLkhAdapter
    private val theme = Theme(this)
    /**
     * Month in the form produced by convertToMonthFormat, which is what the presenter receives. It
     * stays empty until a month is picked; showPreview checks the bulan text, which here only the
     * month picker fills.
     */
    private var monthFormat: String = ""
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Rows of the latest preview. They are cleared before each new preview request and replaced by
     * the response list.
     */
    private var dataItemRekapLkh: MutableList<DataItemRekapLkh> = mutableListOf()
    private lateinit var bottomSheetDialog: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityFormCopyLkhBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()

        sessionManager = SessionManager(this)
        lkhPresenter = LkhPresenter(this, this)
        copyLkhAdapter = CopyLkhAdapter()

        bottomNavigationView = binding.navController
        // Each item starts its screen on top of this one without finishing it. Returning true lets
        // the tapped item show as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))

                    // agar tidak ada animation ketika pindah activity
                    overridePendingTransition(0, 0)
                }
                R.id.rekap_lkh_menu -> {
                    startActivity(Intent(this, RekapLkhActivity::class.java))
                    overridePendingTransition(0, 0)
                }
                R.id.tambah_lkh_menu -> {
                    startActivity(Intent(this, FormLkhActivity::class.java))
                    overridePendingTransition(0, 0)
                }
            }
            true
        }

        // The spinner gets its entries from onSuccessGetJenisKegiatanLkh in reply to this request.
        lkhPresenter.getJenisKegiatanLkh(sessionManager.accessToken.toString())

        binding.bulan.setOnClickListener {
            showMonthPicker()
        }

        binding.dateStart.setOnClickListener {
            showDatePickerFromDate()
        }

        binding.dateFinish.setOnClickListener {
            showDatePickerFinishDate()
        }

        binding.previewButton.setOnClickListener {
            showPreview()
        }

    }

    private fun showMonthPicker() {
        val dialog = MonthYearPickerDialog()
        // The field shows the human-readable month while monthFormat keeps the form sent to the
        // presenter. The day argument is not used.
        dialog.listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            binding.bulan.setText(convertToHumanMonth(year, month))
            monthFormat = convertToMonthFormat(year, month)
        }
        dialog.show(supportFragmentManager, "Pilih Bulan")
    }

    private fun showDatePickerFromDate() {
        // Material date picker selections are UTC midnight in milliseconds, so both the calendar
        // and the formatter use UTC. In a local zone west of UTC the field would otherwise show
        // the previous day. The text is written as yyyy-MM-dd with zero padding.
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTitleText("dd-mm-YYYY")
        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.timeInMillis = it
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val date: String = formatter.format(cal.time)
            binding.dateStart.setText(date)
        }

    }

    private fun showDatePickerFinishDate() {
        // Same conversion as showDatePickerFromDate, but it writes to the finish field.
        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setTitleText("dd-mm-YYYY")
        val picker = builder.build()
        picker.show(supportFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.timeInMillis = it
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val date: String = formatter.format(cal.time)
            binding.dateFinish.setText(date)
        }

    }

    /**
     * Selection 0 is the placeholder that onSuccessGetJenisKegiatanLkh inserts first, so
     * showPreview rejects the form until a type and a month are chosen again.
     */
    private fun clearForm() {
        binding.apply {
            dateStart.setText(null)
            dateFinish.setText(null)
            jenisKegiatan.setSelection(0)
            bulan.setText(null)
        }
    }

    /**
     * Fields are checked in order, and a snackbar names only the first missing one. The preview is
     * requested only when all four checks pass.
     */
    private fun showPreview() {
        val dateStart = binding.dateStart.text.toString()
        val dateFinish = binding.dateFinish.text.toString()
        val jenisKegiatan = binding.jenisKegiatan.selectedItem.toString()

        if(dateStart.isEmpty()) {
            snackbar(binding.root, "Pilih tanggal mulai LKH yang copy")
        } else if(dateFinish.isEmpty()) {
            snackbar(binding.root, "Pilih tanggal selesai LKH yang copy")
        } else if(jenisKegiatan == NOT_SELECTED_JENIS_KEGIATAN) {
            snackbar(binding.root, "Pilih jenis kegiatan yang ingin di copy")
        } else if(binding.bulan.text.isEmpty()) {
            snackbar(binding.root, "Pilih bulan sebagai target paste LKH")
        }else {
            // Stale rows are dropped before the new preview arrives. The !! throws if the session
            // holds no pegawaiID.
            dataItemRekapLkh.clear()
            val pegawaiID = sessionManager.pegawaiID!!
            lkhPresenter.getPreviewCopyLkh(dateStart, dateFinish, monthFormat, jenisKegiatan, pegawaiID, sessionManager.accessToken.toString())
        }
    }

    override fun onSuccessGetLkhById(lkhByIdResponse: LkhByIdResponse) {
        TODO("Not yet implemented")
    }

    /**
     * The placeholder goes at index 0, followed by each kegiatan, so each spinner index is one
     * past its response index. A null item adds the text null through toString.
     */
    override fun onSuccessGetJenisKegiatanLkh(jenisKegiatanLkh: List<DataItemJenisKegiatanLkh?>?) {
        binding.jenisKegiatan.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, mutableListOf<String>().apply {
                add(NOT_SELECTED_JENIS_KEGIATAN)
                for(jenis in jenisKegiatanLkh!!) {
                    add(jenis?.kegiatan.toString())
                }
            }
        )
    }

    /**
     * A new dialog is built on every preview response and stored in the field. The close and
     * submit handlers read that field at click time, so they act on the most recent dialog.
     */
    override fun onSuccessGetPreviewCopyLkh(rekapLkhResponse: RekapLkhResponse) {
        // bottomsheet
        bottomSheetDialog = BottomSheetDialog(this)
        val view =
            LayoutInflater.from(this)
                .inflate(
                    R.layout.bottomsheet_prev_lkh,
                    findViewById<ViewGroup>(R.id.bottom_sheet_prev_lkh), // diambil dari bottomsheet component
                    false
                )

        bottomSheetDialog.setContentView(view)
        // get item rekap lkh dari response backend
        dataItemRekapLkh = rekapLkhResponse.data as MutableList<DataItemRekapLkh>
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycleView)
        recyclerView.adapter = copyLkhAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        copyLkhAdapter.setDataList(dataItemRekapLkh)
        // design_bottom_sheet is the container the dialog creates around the content. Setting
        // peekHeight to the screen height and the state to expanded opens the sheet fully rather
        // than part way.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        // Resources.getSystem gives the whole display size, so a 2400 pixel tall screen gives a
        // 2400 pixel peek height.
        val displayMetrics = Resources.getSystem().displayMetrics
        val height = displayMetrics.heightPixels

        behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val buttonClose = view.findViewById<ImageView>(R.id.imageClose)
        buttonClose.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        val submitButton = view.findViewById<TextView>(R.id.submit_copy_lkh)
        // Submit rereads the form fields at click time, so it saves the current values rather than
        // necessarily the previewed ones. The sheet closes right after the request is sent, before
        // any reply.
        submitButton.setOnClickListener {
            val dateStart = binding.dateStart.text.toString()
            val dateFinish = binding.dateFinish.text.toString()
            val jenisKegiatan = binding.jenisKegiatan.selectedItem.toString()
            val pegawaiID = sessionManager.pegawaiID!!

            lkhPresenter.saveCopyLkh(dateStart, dateFinish, monthFormat, jenisKegiatan, pegawaiID, sessionManager.accessToken.toString())
            bottomSheetDialog.dismiss()
        }
        // end bottom sheet

        bottomSheetDialog.show()
    }

    /**
     * Any success reported here shows the message on the success color and resets the form.
     */
    override fun onSuccessRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.success)
            .show()
        clearForm()
    }

    /**
     * The message shows for 3000 ms and the delayed block runs at 4000 ms, so the message has
     * finished before LoginActivity replaces this screen.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        // remove token and return to login
        val handler = Handler()
        handler.postDelayed( {
            sessionManager.removeToken()
            startActivity(Intent(this@FormCopyLkhActivity, LoginActivity::class.java))
            finish()
        },4000)
    }

    /**
     * Unlike onFailedRequest, this keeps the session and the form, so the user can change the
     * input and try again.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

    companion object {
        /**
         * Spinner placeholder. It is both the first list entry and the value showPreview rejects,
         * so the two uses must stay identical.
         */
        private const val NOT_SELECTED_JENIS_KEGIATAN = "Pilih Jenis Kegiatan"
    }
}
