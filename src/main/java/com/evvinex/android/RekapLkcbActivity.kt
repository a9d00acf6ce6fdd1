/*
 * Lets the user pick a month, request a recap for it and view the returned items in a bottom sheet
 * that can open a print screen. The picker fills monthFormat, which submitButton needs before it
 * asks the presenter, passing the session's employee ID, work-unit ID and access token. The
 * presenter answers through onSuccessGetRekapLkcb, onBadRequest or onFailedRequest. A failed
 * request shows an alert, then clears the token and returns to login. The bottom navigation opens
 * the other screens with no transition animation.
 */
package com.evvinex.android

import android.app.DatePickerDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.evvinex.android.adapter.RekapLkcbAdapter
import com.evvinex.android.databinding.ActivityRekapLkcbBinding
import com.evvinex.android.library.MonthYearPickerDialog
import com.evvinex.android.library.Theme
import com.evvinex.android.library.convertToHumanMonth
import com.evvinex.android.library.convertToMonthFormat
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapLkcb
import com.evvinex.android.model.RekapLkcbResponse
import com.evvinex.android.presenter.RekapLkcbPresenter
import com.evvinex.android.presenter.RekapLkcbView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tapadoo.alerter.Alerter

class RekapLkcbActivity : AppCompatActivity(),RekapLkcbView {

    /**
     * Built when the activity is constructed, but fixedTheme is only called in onCreate, after the
     * content view is set.
     */
    private val theme = Theme(this)
    private lateinit var binding: ActivityRekapLkcbBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var rekapLkcbAdapter: RekapLkcbAdapter
    private lateinit var rekapLkcbPresenter: RekapLkcbPresenter
    /**
     * Stays empty until a month is picked, and submitButton treats empty as no month chosen. The
     * print intent sends this same value.
     */
    private var  monthFormat: String = ""
    private var dataItemRekapLkcb: MutableList<DataItemRekapLkcb> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityRekapLkcbBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        rekapLkcbPresenter = RekapLkcbPresenter(this, this)
        rekapLkcbAdapter = RekapLkcbAdapter()

        bottomNavigationView = binding.navController
        // Each listed item starts its screen and returns true. Unlisted items also return true, so
        // they are shown as selected without any other action.
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }
                R.id.tambah_lkh_menu ->{
                    startActivity(Intent(this, FormLkhActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }
                R.id.rekap_lkh_menu -> {
                    startActivity(Intent(this, RekapLkhActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }
                else -> true
            }
        }

        binding.bulan.setOnClickListener {
            showMonthPicker()
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }
    }

    private fun showMonthPicker(){
        val dialog = MonthYearPickerDialog()
        // The day argument is ignored. The same year and month give both the request format kept
        // in monthFormat and the readable text shown in the field.
        dialog.listener = DatePickerDialog.OnDateSetListener { _, year, month, _ ->
            monthFormat = convertToMonthFormat(year, month)
            binding.bulan.setText(convertToHumanMonth(year, month))
        }
        dialog.show(supportFragmentManager, "Pilih Bulan")
    }
    private fun submitButton(){
        // This guard stops a request from being sent until the picker has set a month.
        if (monthFormat.isEmpty()){
            snackbar(binding.root, "Pilih bulan dahulu")
        } else{
            // Old items are cleared before each request. The non-null assertions throw if the
            // session holds no employee or work-unit ID.
            dataItemRekapLkcb.clear()
            rekapLkcbPresenter.getRekapLkcb(sessionManager.getPegawaiID()!!, sessionManager.getUnitKerjaID()!!, monthFormat,
                binding.bulan.text.toString(), sessionManager.getAccessToken().toString())
        }
    }
    override fun onSuccessGetRekapLkcb(rekapLkcbResponse: RekapLkcbResponse) {
        // A new dialog and view are built on every success, so each submit shows a fresh sheet
        // bound to the shared adapter.
        bottomSheetDialog = BottomSheetDialog(this)
        val bottomSheetView = LayoutInflater.from(this)
            .inflate(R.layout.bottomsheet_rekap_lkcb, findViewById(R.id.bottom_sheet_rekap_lkcb), false)
        bottomSheetDialog.setContentView(bottomSheetView)
        // The response's own list replaces the stored list and is handed to the adapter.
        dataItemRekapLkcb = rekapLkcbResponse.data as MutableList<DataItemRekapLkcb>
        val recycleView = bottomSheetView.findViewById<RecyclerView>(R.id.recycleView)
        recycleView.adapter = rekapLkcbAdapter
        rekapLkcbAdapter.setDataList(dataItemRekapLkcb)

        // Material's sheet container exists once setContentView has run. Setting the peek height
        // to the full screen height and the state to expanded makes the sheet open at full height.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // event
        bottomSheetView.findViewById<ImageView>(R.id.imageClose).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetView.findViewById<TextView>(R.id.print_lkcb_text).setOnClickListener {
            val intent = Intent(this, WvPrintActivity::class.java)
            intent.putExtra("type_print", "lkcb")
            // The print screen gets the type "lkcb" and the month in request format, not the
            // readable text.
            intent.putExtra("month", monthFormat)
            startActivity(intent)
        }

        bottomSheetDialog.show()
    }

    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
        // The alert lasts 3000 ms, and logout runs at 4000 ms, so the message is seen before the
        // token is removed and login opens.
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            this.finish()
        }, 4000)
    }

    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
        // Unlike onFailedRequest, a bad request keeps the user signed in and only alerts and
        // empties the stored list.
        dataItemRekapLkcb.clear()
    }
}
