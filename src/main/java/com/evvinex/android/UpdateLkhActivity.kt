/*
 * Loads an existing LKH entry into an edit form, lets the user change it and sends the update
 * through LkhPresenter. The presenter reports back through the LkhView callbacks.
 * onSuccessGetLkhById fills the date, activity and minutes fields. A successful update fetches the
 * same entry again so the form shows what the server stored. A failed request shows an alert, then
 * clears the session token and returns to login.
 */
package com.evvinex.android

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityUpdateLkhBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemJenisKegiatanLkh
import com.evvinex.android.model.LkhByIdResponse
import com.evvinex.android.model.RekapLkhResponse
import com.evvinex.android.presenter.LkhPresenter
import com.evvinex.android.presenter.LkhView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.datepicker.MaterialDatePicker
import com.tapadoo.alerter.Alerter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class UpdateLkhActivity : AppCompatActivity(), LkhView {
	private var lkhId = 0
	private lateinit var binding: ActivityUpdateLkhBinding
	private lateinit var sessionManager: SessionManager
	private lateinit var lkhPresenter: LkhPresenter
	private val theme = Theme(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		binding = ActivityUpdateLkhBinding.inflate(layoutInflater)
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		theme.fixedTheme()
		sessionManager = SessionManager(this)
		lkhPresenter = LkhPresenter(this, this)

		// A missing "lkh_id" extra gives 0, and that 0 is still passed to getLkhById below.
		lkhId = intent.getIntExtra("lkh_id", 0)

		sessionManager.apply {
			// accessToken!! throws if the session holds no token, before any request is made.
			lkhPresenter.getLkhById(accessToken!!, lkhId)
		}

		binding.submitButton.setOnClickListener {
			updateLkh()
		}

		binding.date.setOnClickListener {
			showDatePicker()
		}

		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
	}

	private fun updateLkh() {
		val date = binding.date.text.toString()
		val kegiatan = binding.kegiatan.text.toString()
		val totalMenit = binding.totalMenit.text.toString()
		// The date is checked first, then the activity text; totalMenit is not checked and may be
		// sent empty.
		if (date.isEmpty()) snackbar(binding.root, "Pilih tanggal")
		else if (kegiatan.isEmpty()) snackbar(binding.root, "Masukkan uraian kegiatan")
		else {
			snackbar(binding.root, "Proses Update LKH ...")

			sessionManager.apply {
				// pegawaiID!! throws when absent, whereas accessToken.toString() turns a null
				// token into the text "null" instead of throwing.
				val pegawaiID = pegawaiID!!
				lkhPresenter.updateLkh(
					lkhId,date,kegiatan,pegawaiID,totalMenit, accessToken.toString()
				)
			}
		}
	}

	private fun showDatePicker() {
		val picker = MaterialDatePicker.Builder.datePicker()
			.setTitleText("dd-mm-YYYY")
			.build()
		picker.show(supportFragmentManager, picker.toString())

		picker.addOnPositiveButtonClickListener {
			// The picker's selection is UTC-midnight milliseconds, so reading and formatting in
			// UTC keeps the chosen day; in a zone west of UTC, local formatting would show the
			// previous day.
			val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
			calendar.timeInMillis = it
			val formattedDate = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time)

			binding.date.setText(formattedDate)
		}
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	override fun onBadRequest(message: String) {
		Alerter.create(this)
			.setTitle("Info")
			.setText(message)
			.setBackgroundColorRes(R.color.danger)
			.show()
	}

	override fun onSuccessRequest(message: String) {
		Alerter.create(this)
			.setTitle("Info")
			.setText(message)
			.setBackgroundColorRes(R.color.success)
			.show()

		// Reloads the entry so the form reflects the stored values after the update.
		sessionManager.apply {
			lkhPresenter.getLkhById(accessToken!!, lkhId)
		}
	}

	override fun onFailedRequest(message: String) {
		Alerter.create(this)
			.setTitle("Info")
			.setText(message)
			.setDuration(3000)
			.setBackgroundColorRes(R.color.danger)
			.show()
		// The 4000 ms delay outlasts the 3000 ms alert, so the message is shown in full before the
		// token is removed and login opens.
		Handler().postDelayed({
			sessionManager.removeToken()
			val intent = Intent(this, LoginActivity::class.java)
			startActivity(intent)
			finish()
		}, 4000)
	}

	override fun onSuccessGetPreviewCopyLkh(rekapLkhResponse: RekapLkhResponse) {
		TODO("Not yet implemented")
	}

	override fun onSuccessGetLkhById(lkhByIdResponse: LkhByIdResponse) {
		// When data is null, each field is set to null, which leaves it empty.
		binding.kegiatan.setText(lkhByIdResponse.data?.kegiatan)
		binding.date.setText(lkhByIdResponse.data?.tanggal)
		binding.totalMenit.setText(lkhByIdResponse.data?.total_menit)
	}

	override fun onSuccessGetJenisKegiatanLkh(jenisKegiatanLkh: List<DataItemJenisKegiatanLkh?>?) {}
}
