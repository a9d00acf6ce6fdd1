/*
 * Collects an overtime request (date, start and end time, task text and a proof file), checks each
 * field, copies the chosen file into the app cache and sends everything as multipart parts through
 * LemburPresenter. The activity is also the presenter's view, so results come back through the
 * LemburView callbacks: success clears the form, a bad request only shows an alert, and a failure
 * removes the session token and returns to login. The picked file's Uri in bukti is the state
 * shared between the file picker, the submit step and clearForm.
 */
package com.evvinex.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.evvinex.android.databinding.ActivityFormLemburBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.UploadRequestBody
import com.evvinex.android.library.getFileName
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.presenter.LemburPresenter
import com.evvinex.android.presenter.LemburView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.tapadoo.alerter.Alerter
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class FormLemburActivity : AppCompatActivity(), LemburView, UploadRequestBody.UploadCallback {

    private lateinit var binding: ActivityFormLemburBinding
    private lateinit var lemburPresenter: LemburPresenter
    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Built when the field is initialised, before onCreate runs; fixedTheme is only applied after
     * the content view has been set.
     */
    private val theme = Theme(this)
    private lateinit var sessionManager: SessionManager
    /**
     * Uri.EMPTY means no proof file has been picked. onActivityResult sets it, clearForm resets
     * it, and submitButton refuses to send while it is empty.
     */
    private var bukti: Uri = Uri.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding has to exist before setContentView(binding.root) can use it.
        binding = ActivityFormLemburBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        sessionManager = SessionManager(this)
        lemburPresenter = LemburPresenter(this, this)
        bottomNavigationView = binding.navController
        // Both menu branches open another activity without finishing this one, and
        // overridePendingTransition(0,0) turns off the animation. Every other item also returns
        // true, so it still shows as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            when(it.itemId) {
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0,0)
                    true
                }

                R.id.rekap_absen_menu -> {
                    startActivity(Intent(this, RekapAbsenActivity::class.java))
                    overridePendingTransition(0,0)
                    true
                }
                else -> true
            }
        }

        binding.tanggal.setOnClickListener {
            showDatePicker()
        }

        binding.jamMulai.setOnClickListener {
            showStartTime()
        }

        binding.jamSelesai.setOnClickListener {
            showFinishTime()
        }

        binding.bukti.setOnClickListener {
            val intent = Intent()
                .setType("*/*")
                .setAction(Intent.ACTION_GET_CONTENT)

            startActivityForResult(Intent.createChooser(intent, "Select a file"), FILE_PICK_CODE)
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored, so any earlier bukti is kept.
        if (requestCode == FILE_PICK_CODE && resultCode == RESULT_OK) {
            bukti = data!!.data!!
            val fileName: String = data.data?.lastPathSegment.toString()
            // The label shows only the text after the last "/" of the Uri's last path segment. For
            // example, the segment "primary:Download/slip.pdf" is shown as "slip.pdf".
            binding.bukti.text = fileName.substring(fileName.lastIndexOf("/")+1)
        }
    }

    private fun showDatePicker() {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("dd-mm-YYYY")
            .build()

        datePicker.show(supportFragmentManager, datePicker.toString())

        // The selection arrives as epoch millis, and both the Calendar and the formatter use UTC.
        // This keeps the shown yyyy-MM-dd on the chosen day instead of moving to the previous day
        // in zones behind UTC.
        datePicker.addOnPositiveButtonClickListener {
            val myFormat = "yyyy-MM-dd"
            val calender = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calender.timeInMillis = it
            val dateFormat = SimpleDateFormat(myFormat)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val formattedDate = dateFormat.format(calender.time)

            binding.tanggal.setText(formattedDate)
        }
    }

    private fun showStartTime() {
        // Reads back the "HH:mm" text this picker wrote, using fixed offsets: "07:30" gives hour 7
        // and minute 30. An empty field starts the picker at 00:00.
        val textHour = if (binding.jamMulai.text.toString().isEmpty()) 0 else binding.jamMulai.text.toString().substring(0, 2).toInt()
        val textMinute = if (binding.jamMulai.text.toString().isEmpty()) 0 else binding.jamMulai.text.toString().substring(3, 5).toInt()

        val materialTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(textHour)
            .setMinute(textMinute)
            .setTitleText("Jam Mulai Lembur")
            .build()

        materialTimePicker.show(supportFragmentManager, materialTimePicker.toString())

        materialTimePicker.addOnPositiveButtonClickListener {
            val hour: String = materialTimePicker.hour.toString()
            val minute: String = materialTimePicker.minute.toString()
            // Each part is zero-padded, so hour 7 and minute 5 become "07:05". This keeps the
            // substring offsets used when the picker reopens valid.
            val jamMulai = "${if (hour.length == 1) "0${hour}" else hour}:${if (minute.length == 1) "0${minute}" else minute}"
            binding.jamMulai.setText(jamMulai)
        }
    }

    private fun showFinishTime() {
        // The end time can only be picked after a start time. The two times are never compared, so
        // an end earlier than the start is accepted.
        if (binding.jamMulai.text.toString().isEmpty()) {
            snackbar(binding.root, "Pilih waktu mulai terlebih dahulu ...")
            return
        }

        // Same fixed-offset parsing as in showStartTime, applied to the end-time text.
        val textHour = if (binding.jamSelesai.text.toString().isEmpty()) 0 else binding.jamSelesai.text.toString().substring(0, 2).toInt()
        val textMinute = if (binding.jamSelesai.text.toString().isEmpty()) 0 else binding.jamSelesai.text.toString().substring(3, 5).toInt()

        val materialTimePicker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(textHour)
            .setMinute(textMinute)
            .setTitleText("Jam Selesai Lembur")
            .build()

        materialTimePicker.show(supportFragmentManager, materialTimePicker.toString())

        materialTimePicker.addOnPositiveButtonClickListener {
            val hour: String = materialTimePicker.hour.toString()
            val minute: String = materialTimePicker.minute.toString()
            val jamSelesai = "${if (hour.length == 1) "0${hour}" else hour}:${if (minute.length == 1) "0${minute}" else minute}"
            binding.jamSelesai.setText(jamSelesai)
        }
    }

    private fun submitButton() {
        val tanggal = binding.tanggal.text.toString()
        val jamMulai = binding.jamMulai.text.toString()
        val jamSelesai = binding.jamSelesai.text.toString()
        val tugasLembur = binding.tugasLembur.text.toString()

        // The checks run in form order, and the first empty field stops the submit with its own
        // snackbar.
        if (tanggal.isEmpty()) {
            snackbar(binding.root, "Pilih tanggal")
            return
        }

        if (jamMulai.isEmpty()) {
            snackbar(binding.root, "Pilih jam mulai")
            return
        }

        if (jamSelesai.isEmpty()) {
            snackbar(binding.root, "Pilih jam selesai")
            return
        }

        if (tugasLembur.isEmpty()) {
            snackbar(binding.root, "Masukkan tugas lembur")
            return
        }

        if (bukti == Uri.EMPTY) {
            snackbar(binding.root, "Upload bukti lembur")
            return
        } else {
            // If the provider gives no descriptor, the method returns with no message to the user.
            val parcelFileDescriptor = contentResolver.openFileDescriptor(bukti, "r", null) ?: return
            val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
            // The copy goes into cacheDir under the provider's display name. File(...).name drops
            // any directory parts, and a file with the same name overwrites an earlier copy.
            val file = File(cacheDir, File(contentResolver.getFileName(bukti)).name)
            val outputStream = FileOutputStream(file)
            // The nested use blocks close the descriptor and both streams once copyTo finishes,
            // including when it throws.
            parcelFileDescriptor.use { inputStream.use { input -> outputStream.use { input.copyTo(it) } } }
            // Passing this as the callback routes upload progress to onProgressUpdate.
            val body = UploadRequestBody(file, "file/*", this)
            // The file is sent under the form field name "bukti", using the cached copy's name as
            // the filename.
            val part: MultipartBody.Part = MultipartBody.Part.createFormData(
                "bukti",
                file.name,
                body
            )

            // Each text value becomes its own part body with the media type "multipart/form-data".
            val reqBodyTanggal = tanggal.toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            val reqBodyJamMulai = jamMulai.toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            val reqBodyJamSelesai = jamSelesai.toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            val reqBodyTugas = tugasLembur.toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            // The employee and work-unit IDs come from the stored session, not from the form.
            val reqBodyPegawaiID = sessionManager.getPegawaiID().toString().toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            val reqBodyUnitKerjaID = sessionManager.getUnitKerjaID().toString().toRequestBody(
                "multipart/form-data".toMediaTypeOrNull()
            )

            // The argument order must match insertLembur's parameters: employee ID, unit ID, date,
            // start, end, task, file part, then the access token.
            lemburPresenter.insertLembur(reqBodyPegawaiID,reqBodyUnitKerjaID,reqBodyTanggal,reqBodyJamMulai,reqBodyJamSelesai,reqBodyTugas, part, sessionManager.getAccessToken().toString())
        }
    }

    /**
     * Resets every input and bukti, so the next submit needs a newly picked file. The button label
     * goes back to "UPLOAD FILE".
     */
    fun clearForm() {
        binding.tanggal.setText(null)
        binding.jamMulai.setText(null)
        binding.jamSelesai.setText(null)
        binding.tugasLembur.setText(null)
        binding.bukti.text = "UPLOAD FILE"
        bukti = Uri.EMPTY
    }

    override fun onSuccessRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.success)
            .show()
        // The form is cleared only after a success, so the same request cannot be resent by
        // tapping submit again.
        clearForm()
    }

    override fun onSuccessDeleteRequest(message: String) {
    }

    /**
     * Treated as a session failure. The alert stays for 3000 ms, and the logout runs later, so the
     * message is seen first.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
        // After 4000 ms the token is removed, LoginActivity opens and this activity finishes, so
        // back navigation does not return to it.
        Handler().postDelayed({
            sessionManager.removeToken()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, the session and the form are left as they are, so the user can
     * correct the input and submit again.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

    /**
     * Upload progress reported by UploadRequestBody has no visible effect on this screen.
     */
    override fun onProgressUpdate(percentage: Int) {
    }

    override fun onSuccessGetRekapLembur(dataItemRekapLembur: List<DataItemRekapLembur>?) {
    }

    override fun onSuccessGetRekapLemburByID(dataItemRekapLembur: DataItemRekapLembur) {
    }

    companion object {
        /**
         * The request code that onActivityResult matches to recognise the file chooser's result.
         */
        private const val FILE_PICK_CODE = 111
    }

}
