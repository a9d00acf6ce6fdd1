/*
 * Lets the user pick a start and finish date, asks RekapLkhPresenter for the recap in that range,
 * and shows the returned items in a bottom sheet list. Date pickers fill the two fields as
 * yyyy-MM-dd text, and the submit button sends that text with the session's pegawaiID and access
 * token. The presenter answers through the RekapLkhView callbacks. A success builds a new bottom
 * sheet, a successful delete closes it and runs the same query again, and a failed request clears
 * the token and goes to login.
 */
package com.evvinex.android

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
import com.evvinex.android.adapter.RekapLkhAdapter
import com.evvinex.android.databinding.ActivityRekapLkhBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapLkh
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.presenter.RekapLkhPresenter
import com.evvinex.android.presenter.RekapLkhView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class RekapLkhActivity : AppCompatActivity(), RekapLkhView {

  private lateinit var binding : ActivityRekapLkhBinding
  private lateinit var bottomNavigationView: BottomNavigationView
  private lateinit var rekapLkhPresenter: RekapLkhPresenter
  private lateinit var bottomSheetDialog : BottomSheetDialog
  private lateinit var rekapLkhAdapter: RekapLkhAdapter
  private lateinit var sessionManager: SessionManager
  private var dataItemRekapLkh: MutableList<DataItemRekapLkh> = mutableListOf()

  private val theme = Theme(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    binding = ActivityRekapLkhBinding.inflate(layoutInflater)
    super.onCreate(savedInstanceState)
    setContentView(binding.root)

    theme.fixedTheme()

    rekapLkhPresenter = RekapLkhPresenter(this, this)
    sessionManager = SessionManager(this)

    bottomNavigationView = binding.navController
    // The tab is selected before the listener is attached, so this initial selection does not
    // trigger any navigation.
    bottomNavigationView.selectedItemId = R.id.rekap_lkh_menu
    // Every item returns true so it shows as selected. The rekap tab has no branch and does
    // nothing, and the other two tabs start activities without finishing this one.
    bottomNavigationView.setOnNavigationItemSelectedListener { item ->
      when(item.itemId){
        R.id.dashboard_menu -> {
          val intent = Intent(this, MainActivity::class.java)
          startActivity(intent)
          // A zero transition makes the tab change look instant, not like a new screen sliding in.
          overridePendingTransition(0, 0)
        }
        R.id.tambah_lkh_menu -> {
          val intent = Intent(this, FormLkhActivity::class.java)
          startActivity(intent)
          overridePendingTransition(0, 0)
        }
      }
      true
    }

    binding.dateStart.setOnClickListener { showDatePickerFromDate() }
    binding.dateFinish.setOnClickListener { showDatePickerFinishDate() }
    binding.submitButton.setOnClickListener { submitButton() }
  }

  private fun submitButton(){
    val dateStart = binding.dateStart.text.toString()
    val dateFinish = binding.dateFinish.text.toString()

    // The start field is checked first, so only one message shows at a time. Nothing checks that
    // the start date comes before the finish date.
    when {
      dateStart.isEmpty() -> snackbar(binding.root,"Masukkan tanggal mulai")
      dateFinish.isEmpty() -> snackbar(binding.root, "Masukkan tanggal selesai")
      else -> {
        // The old list is emptied before the new request, so stale rows are not reused.
        dataItemRekapLkh.clear()

        // This throws if the session holds no pegawaiID.
        val pegawaiID = sessionManager.pegawaiID!!
        rekapLkhPresenter.getRekapLkh(dateStart, dateFinish, pegawaiID, sessionManager.accessToken.toString())
      }
    }
  }

  private fun showDatePickerFromDate(){
    val materialDatePicker = MaterialDatePicker.Builder.datePicker()
      .setTitleText("dd-mm-YYYY").build()

    materialDatePicker.show(supportFragmentManager, materialDatePicker.toString())

    // The picker returns the selected day as UTC midnight in milliseconds
    materialDatePicker.addOnPositiveButtonClickListener { selectedDate ->
      val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
      calendar.timeInMillis = selectedDate

      // The title says dd-mm-YYYY, but the field receives yyyy-MM-dd, and that is the format the
      // query sends.
      val formatDate = SimpleDateFormat("yyyy-MM-dd")
      formatDate.timeZone = TimeZone.getTimeZone("UTC")
      val formattedDate = formatDate.format(calendar.time)

      binding.dateStart.setText(formattedDate)
    }
  }

  /**
   * Same conversion as the start picker, but it writes to the finish field.
   */
  private fun showDatePickerFinishDate(){
    val materialDatePicker = MaterialDatePicker.Builder.datePicker()
      .setTitleText("dd-mm-YYYY").build()

    materialDatePicker.show(supportFragmentManager, materialDatePicker.toString())

    // The picker returns the selected day as UTC midnight in milliseconds
    materialDatePicker.addOnPositiveButtonClickListener { selectedDate ->
      val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
      calendar.timeInMillis = selectedDate

      val formatDate = SimpleDateFormat("yyyy-MM-dd")
      formatDate.timeZone = TimeZone.getTimeZone("UTC")
      val formattedDate = formatDate.format(calendar.time)

      binding.dateFinish.setText(formattedDate)
    }
  }

  override fun onSuccessRequest(rekapLkhResponse: RekapLkhResponse) {
    // Each success creates a new dialog and overwrites the field. The delete callback later
    // dismisses whichever sheet was built last.
    bottomSheetDialog = BottomSheetDialog(this)
    val bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottomsheet_rekap_lkh,
      findViewById(R.id.bottom_sheet_rekap_lkh), false)
    bottomSheetDialog.setContentView(bottomSheetView)

    dataItemRekapLkh = rekapLkhResponse.data as MutableList<DataItemRekapLkh>

    rekapLkhAdapter = RekapLkhAdapter(this, this)
    val recycleView = bottomSheetView.findViewById<RecyclerView>(R.id.recycleView)
    recycleView.adapter = rekapLkhAdapter
    rekapLkhAdapter.setDataList(dataItemRekapLkh)

    // design_bottom_sheet is the frame BottomSheetDialog wraps around the content, and it exists
    // only after setContentView.
    val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
    val behavior = BottomSheetBehavior.from(bottomSheet)
    // A peek height equal to the screen height plus the expanded state makes the sheet open fully
    // instead of partly.
    behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
    behavior.state = BottomSheetBehavior.STATE_EXPANDED

    val aivClose = bottomSheetView.findViewById<ImageView>(R.id.imageClose)
    aivClose.setOnClickListener {
      bottomSheetDialog.dismiss()
    }

    val tvPrint = bottomSheetView.findViewById<TextView>(R.id.print_lkh_text)
    tvPrint.setOnClickListener {
      // The dates are read when the text is tapped, so the current field contents are passed as
      // the "s" and "f" extras.
      val dateStart = binding.dateStart.text.toString()
      val dateFinish = binding.dateFinish.text.toString()
      val intent = Intent(this, WvPrintActivity::class.java)
      intent.putExtra("s", dateStart)
      intent.putExtra("f", dateFinish)
      intent.putExtra("type_print", "lkh")
      startActivity(intent)
    }

    bottomSheetDialog.show()
  }

  /**
   * bottomSheetDialog is lateinit, so this callback is valid only after onSuccessRequest has built
   * a sheet.
   */
  override fun onSuccessDeleteRequest(message: String) {
    Alerter.create(this)
      .setTitle("Info")
      .setText(message)
      .setBackgroundColorRes(R.color.success)
      .show()

    dataItemRekapLkh.clear()
    bottomSheetDialog.dismiss()

    val dateStart = binding.dateStart.text.toString()
    val dateFinish = binding.dateFinish.text.toString()

    val pegawaiID = sessionManager.pegawaiID!!
    // The query repeats with the same field dates, and its success opens a fresh sheet with the
    // updated list.
    rekapLkhPresenter.getRekapLkh(dateStart, dateFinish, pegawaiID, sessionManager.accessToken.toString())
  }

  override fun onFailedRequest(message: String) {
    Alerter.create(this)
      .setTitle("Info")
      .setText(message)
      .setDuration(3000)
      .setBackgroundColorRes(R.color.danger)
      .show()

    // The 4000 ms delay is longer than the alert's 3000 ms duration, so the message is seen before
    // the token is removed. finish() keeps this screen from being reachable by Back after login.
    val handler = Handler()
    handler.postDelayed(Runnable {
      sessionManager.removeToken()

      val intent = Intent(this, LoginActivity::class.java)
      startActivity(intent)
      finish()
    }, 4000)
  }

  /**
   * Unlike onFailedRequest, this only shows the alert and leaves the session and screen as they
   * are.
   */
  override fun onBadRequest(message: String) {
    Alerter.create(this)
      .setTitle("Info")
      .setText(message)
      .setBackgroundColorRes(R.color.danger)
      .show()
  }
}
