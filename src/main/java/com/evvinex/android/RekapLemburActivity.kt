/*
 * Lets the user pick a month, asks LemburPresenter for that month's overtime recap and shows the
 * records in a full-height bottom sheet list. The month picker stores a request-format month in
 * monthFormat and a readable label in the bulan field. The submit button then sends the pegawai
 * ID, month, label and access token to the presenter. Results come back through the LemburView
 * callbacks. A delete-success callback closes the open sheet and fetches the same month again, so
 * it depends on an earlier successful fetch having created bottomSheetDialog.
 */
package com.evvinex.android

import android.app.DatePickerDialog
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
import com.evvinex.android.adapter.RekapLemburAdapter
import com.evvinex.android.databinding.ActivityRekapLemburBinding
import com.evvinex.android.library.MonthYearPickerDialog
import com.evvinex.android.library.Theme
import com.evvinex.android.library.convertToHumanMonth
import com.evvinex.android.library.convertToMonthFormat
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.presenter.LemburPresenter
import com.evvinex.android.presenter.LemburView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tapadoo.alerter.Alerter

class RekapLemburActivity : AppCompatActivity(), LemburView {
    private lateinit var binding: ActivityRekapLemburBinding
    private lateinit var lemburPresenter: LemburPresenter
    private lateinit var rekapLemburAdapter: RekapLemburAdapter
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var sessionManager: SessionManager
    /**
     * Assigned only in onSuccessGetRekapLembur, and onSuccessDeleteRequest dismisses it, so a
     * recap must have been shown before that callback runs.
     */
    private lateinit var bottomSheetDialog : BottomSheetDialog
    private val theme = Theme(this)
    private var dataItemRekapLembur : MutableList<DataItemRekapLembur> = mutableListOf()
    /**
     * Stays empty until a month is picked; submitButton treats empty as "no month chosen yet".
     */
    private var monthFormat: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRekapLemburBinding.inflate(layoutInflater)
        setContentView(binding.root)
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        lemburPresenter = LemburPresenter(this, this)
        rekapLemburAdapter = RekapLemburAdapter(this, this)

        //Bottom Navigation View
        bottomNavigationView = binding.navController

        // Dashboard and attendance-recap items open their screens with no transition animation and
        // leave this activity on the back stack. The current item and any other item just return
        // true so the selection is accepted.
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0, 0)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.rekap_absen_menu -> {
                    startActivity(Intent(this, RekapAbsenActivity::class.java))
                    overridePendingTransition(0, 0)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.rekap_lembur_menu -> {
                    return@setOnNavigationItemSelectedListener true
                }
                else -> return@setOnNavigationItemSelectedListener true
            }
        }

        binding.bulan.setOnClickListener {
            showMonthPicker()
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }

    }

    private fun showMonthPicker() {
        val dialog = MonthYearPickerDialog()
        // Only year and month are used; the day value is ignored. One conversion feeds the
        // request, the other the visible label.
        dialog.listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            monthFormat = convertToMonthFormat(year, month)
            binding.bulan.setText(convertToHumanMonth(year, month))
        }
        dialog.show(supportFragmentManager, "Pilih Bulan")
    }

    private fun submitButton() {
        // Stops before the presenter call so no request is sent without a month.
        if (monthFormat.isEmpty()) {
            snackbar(binding.root, "Pilih bulan dahulu")
            return
        }
        val pegawaiID = sessionManager.getPegawaiID()!!

        // The displayed label is sent along with the request-format month.
        lemburPresenter.getRekapLembur(pegawaiID, monthFormat, binding.bulan.text.toString(), sessionManager.getAccessToken().toString())

    }
    override fun onSuccessDeleteRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.success)
            .show()
        // Empties the local list before the same month is fetched again; the next
        // onSuccessGetRekapLembur assigns the new list.
        dataItemRekapLembur.clear()
        bottomSheetDialog.dismiss()
        val pegawaiID = sessionManager.getPegawaiID()!!
        lemburPresenter.getRekapLembur(pegawaiID, monthFormat, binding.bulan.text.toString(), sessionManager.getAccessToken().toString())
    }

    override fun onSuccessGetRekapLembur(dataItemRekapLembur: List<DataItemRekapLembur>?) {
        // A fresh dialog is built on every successful fetch and replaces the previous reference,
        // which is what later dismiss calls act on.
        bottomSheetDialog =
            BottomSheetDialog(this)
        val view = LayoutInflater.from(this)
            .inflate(
                R.layout.bottomsheet_rekap_lembur,
                findViewById<ViewGroup>(R.id.bottom_sheet_rekap_lembur),
                false
            )

        bottomSheetDialog.setContentView(view)
        // The adapter is given this same list instance on the next line.
        this.dataItemRekapLembur = dataItemRekapLembur as MutableList<DataItemRekapLembur>


        val rvRekapLembur = view.findViewById<RecyclerView>(R.id.recycleView)
        rvRekapLembur.adapter = rekapLemburAdapter
        rekapLemburAdapter.setDataList(this.dataItemRekapLembur)

        val bottomSheet: FrameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
        val behavior : BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        // Setting the peek height to the full screen height and forcing STATE_EXPANDED makes the
        // sheet open at full height rather than half collapsed.
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val closeButton = view.findViewById<ImageView>(R.id.imageClose)
        closeButton.setOnClickListener {
            bottomSheetDialog.dismiss()
        }


        bottomSheetDialog.show()
    }

    /**
     * Empty because this screen only lists recaps by month; the interface still requires the
     * callback.
     */
    override fun onSuccessGetRekapLemburByID(dataItemRekapLembur: DataItemRekapLembur) {
    }

    override fun onSuccessRequest(message: String) {
    }

    /**
     * Treated as a session failure: the alert shows for 3000 ms, and at 4000 ms, after it has
     * gone, the token is removed and the login screen replaces this one.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this shows the alert only and keeps the session and screen.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

}
