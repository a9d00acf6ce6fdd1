/*
 * Loads one overtime record by the id passed in the launching intent, lets the user edit its start
 * and finish times, task text and an optional proof file, then sends the update as multipart form
 * data. Requests go through LemburPresenter, which answers via the LemburView callbacks below. The
 * record arrives in onSuccessGetRekapLemburByID, which fills the form. A picked file's Uri waits
 * in bukti until submit; the file's content is then copied into the cache directory and wrapped in
 * UploadRequestBody. A successful update clears the form and fetches the record again, while a
 * failed request drops the token and returns to login.
 */
package com.evvinex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityUpdateLemburBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.UploadRequestBody
import com.evvinex.android.library.getFileName
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemRekapLembur
import com.evvinex.android.presenter.LemburPresenter
import com.evvinex.android.presenter.LemburView
import com.evvinex.android.storage.SessionManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.tapadoo.alerter.Alerter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UpdateLemburActivity : AppCompatActivity(), LemburView, UploadRequestBody.UploadCallback {
    /**
     * Built with the activity before onCreate runs; fixedTheme is applied in onCreate only after
     * the content view is set.
     */
    private val theme = Theme(this)
    private lateinit var binding: ActivityUpdateLemburBinding
    private lateinit var lemburPresenter: LemburPresenter
    private lateinit var sessionManager: SessionManager
    /**
     * Stays 0 until init reads lembur_id. 0 is also the fallback when the extra is missing, and
     * that value is still passed to the presenter.
     */
    private var lemburId = 0
    /**
     * Uri.EMPTY means no proof file has been picked; submitButton compares against it to decide
     * whether to attach a file part.
     */
    private var bukti = Uri.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityUpdateLemburBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        /** init */
        init()

        /** action bar */
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        /** onclick jam mulai */
        binding.jamMulai.setOnClickListener { showStartTime() }

        /** onclick jam selesai */
        binding.jamSelesai.setOnClickListener { showFinishTime() }

        /** onclick button bukti tugas */
        binding.bukti.setOnClickListener {
            // The chooser accepts any MIME type; the result comes back in onActivityResult,
            // matched by FILE_PICK_CODE.
            startActivityForResult(
                Intent.createChooser(
                    Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT),
                    "Select a file"
                ), FILE_PICK_CODE
            )
        }

        /** onclick button submit */
        binding.submitButton.setOnClickListener { submitButton() }
    }

    /**
     * Also called from onSuccessRequest, so it resets bukti and builds a fresh session manager and
     * presenter before fetching the record again.
     */
    private fun init() {
        bukti = Uri.EMPTY
        lemburId = intent.getIntExtra("lembur_id", 0)
        sessionManager = SessionManager(this)
        lemburPresenter = LemburPresenter(this, this)
        lemburPresenter.getLemburByID(lemburId, sessionManager.accessToken.toString())
    }

    private fun showStartTime () {
        // Field text is taken as HH:mm, so characters 0-1 are the hour and 3-4 the minute, e.g.
        // "18:05" gives hour 18 and minute 5. An empty field opens the picker at 00:00.
        val hour = if (binding.jamMulai.text.toString().isEmpty()) 0 else binding.jamMulai.text.toString().substring(0,2).toInt()
        val minute = if (binding.jamMulai.text.toString().isEmpty()) 0 else binding.jamMulai.text.toString().substring(3,5).toInt()

        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(hour)
            .setMinute(minute)
            .setTitleText("Jam Mulai Lembur")
            .build()

        // The listener is attached after show and runs only when the user confirms a time.
        picker.show(supportFragmentManager, picker.toString())
        picker.addOnPositiveButtonClickListener {
            // Pads single digits to two characters so the text keeps the HH:mm shape that the
            // parsing above relies on, e.g. hour 7 and minute 5 become "07:05".
            val textHour = if (picker.hour.toString().length == 1) "0" + picker.hour else picker.hour.toString()
            val textMinute = if (picker.minute.toString().length == 1) "0" + picker.minute else picker.minute.toString()
            val timeText = "$textHour:$textMinute"
            binding.jamMulai.setText(timeText)
        }
    }

    private fun showFinishTime () {
        // A finish time can be picked only once a start time is set.
        if (binding.jamMulai.text.toString().isEmpty()) {
            snackbar(binding.root, "Pilih waktu mulai terlebih dahulu ...")
        } else {
            val hour = if (binding.jamSelesai.text.toString().isEmpty()) 0 else binding.jamSelesai.text.toString().substring(0,2).toInt()
            val minute = if (binding.jamSelesai.text.toString().isEmpty()) 0 else binding.jamSelesai.text.toString().substring(3,5).toInt()

            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(hour)
                .setMinute(minute)
                .setTitleText("Jam Selesai Lembur")
                .build()

            picker.show(supportFragmentManager, picker.toString())
            picker.addOnPositiveButtonClickListener {
                val textHour = if (picker.hour.toString().length == 1) "0" + picker.hour else picker.hour.toString()
                val textMinute = if (picker.minute.toString().length == 1) "0" + picker.minute else picker.minute.toString()
                val timeText = "$textHour:$textMinute"
                binding.jamSelesai.setText(timeText)
            }
        }
    }

    /**
     * Checks start time, then finish time, then task, and shows a snackbar for the first empty one
     * without sending anything.
     */
    private fun submitButton () {
        val startTime = binding.jamMulai.text.toString()
        val finishTime = binding.jamSelesai.text.toString()
        val tugas = binding.tugasLembur.text.toString()

        when {
            startTime.isEmpty() -> snackbar(binding.root, "Pilih jam mulai")
            finishTime.isEmpty() -> snackbar(binding.root, "Pilih jam selesai")
            tugas.isEmpty() -> snackbar(binding.root, "Masukkan tugas lembur")
            else -> {
                snackbar(binding.root, "Memperbaruhi data lembur ...")

                // Each text value is wrapped as its own request body so the presenter can send it
                // alongside the optional file part.
                val id = lemburId.toString().toRequestBody(("multipart/form-data").toMediaTypeOrNull())
                val mulai = startTime.toRequestBody(("multipart/form-data").toMediaTypeOrNull())
                val selesai = finishTime.toRequestBody(("multipart/form-data").toMediaTypeOrNull())
                val task = tugas.toRequestBody(("multipart/form-data").toMediaTypeOrNull())
                if (bukti != Uri.EMPTY) {
                    // If the content resolver returns no descriptor, submit stops here after the
                    // progress snackbar has already been shown.
                    val parcelFileDescriptor = contentResolver.openFileDescriptor(bukti, "r", null) ?: return
                    val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                    // The cache copy takes its name from getFileName on the picked Uri, passed
                    // through cacheFileFor.
                    val file = cacheFileFor(contentResolver.getFileName(bukti))
                    val outputStream = FileOutputStream(file)

                    /** get inputStream saving to outputStream */
                    parcelFileDescriptor.use { inputStream.use { input -> outputStream.use { input.copyTo(it) } } }
                    // UploadRequestBody takes a File, not a content Uri, hence the cache copy
                    // above; this activity is its progress callback.
                    val body = UploadRequestBody(file, "file/*", this)
                    val buktiTugas = MultipartBody.Part.createFormData("bukti", file.name, body)

                    /** request with file */
                    lemburPresenter.updateLembur(id, mulai, selesai, task, buktiTugas, sessionManager.accessToken.toString())
                } else {
                    // The update is sent with a null file part when no file was picked.
                    lemburPresenter.updateLembur(id, mulai, selesai, task, null, sessionManager.accessToken.toString())
                }
            }
        }
    }

    /**
     * Keeps only the last path component of name and places it directly in the cache directory. If
     * the canonical parent is still not that directory, as with "." or "..", a new temp file
     * prefixed "bukti" is created there instead. An existing cache file with the same name is
     * overwritten by the copy.
     */
    private fun cacheFileFor(name: String): File {
        val base = cacheDir.canonicalFile
        val file = File(base, File(name).name)
        return if (file.canonicalFile.parentFile == base) file else File.createTempFile("bukti", null, base)
    }

    /**
     * Runs after a successful update; the init call that follows reloads the record and refills
     * these fields.
     */
    fun clearForm() {
        binding.tanggal.setText(null)
        binding.jamMulai.setText(null)
        binding.jamSelesai.setText(null)
        binding.tugasLembur.setText(null)
        binding.bukti.text = "UPLOAD FILE"
        bukti = Uri.EMPTY
    }

    /**
     * Upload progress reported by UploadRequestBody is ignored.
     */
    override fun onProgressUpdate(percentage: Int) {

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FILE_PICK_CODE && resultCode == Activity.RESULT_OK) {
            // Stores the Uri for submitButton. The label shows only the text after the last slash
            // of the last path segment, e.g. "primary:Download/a.pdf" shows "a.pdf".
            bukti = data!!.data!!
            val fileName = data.data?.lastPathSegment.toString()
            binding.bukti.text = fileName.substring(fileName.lastIndexOf("/") + 1)
        }
    }

    override fun onSuccessGetRekapLembur(dataItemRekapLembur: List<DataItemRekapLembur>?) {

    }

    /**
     * The date is shown read-only. Server times are cut to their first five characters, e.g.
     * "17:30:00" becomes "17:30", which matches the HH:mm form the pickers parse.
     */
    override fun onSuccessGetRekapLemburByID(dataItemRekapLembur: DataItemRekapLembur) {
        binding.tanggal.isEnabled = false
        binding.tanggal.setText(dataItemRekapLembur.tanggal)
        binding.jamMulai.setText(dataItemRekapLembur.jam_mulai?.substring(0,5))
        binding.jamSelesai.setText(dataItemRekapLembur.jam_selesai?.substring(0,5))
        binding.tugasLembur.setText(dataItemRekapLembur.tugas)
        binding.buktiPreview.setOnClickListener {
            // Opens the stored proof link with ACTION_VIEW and does nothing when the record has no
            // bukti.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dataItemRekapLembur.bukti ?: return@setOnClickListener))
            startActivity(intent)
        }
    }

    /**
     * Clearing and then calling init fetches the same lemburId again, so the form shows the saved
     * values.
     */
    override fun onSuccessRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setBackgroundColorRes(R.color.success).show()
        clearForm()
        init()
    }

    override fun onSuccessDeleteRequest(message: String) {

    }

    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
        // Waits 4 seconds, one more than the 3-second alert, then removes the stored token, opens
        // LoginActivity and finishes this screen.
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    /**
     * Unlike onFailedRequest, this leaves the session and the form untouched.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setBackgroundColorRes(R.color.danger).show()
    }

    companion object {
        /**
         * Request code that ties the chooser launch to its result in onActivityResult.
         */
        private const val FILE_PICK_CODE = 111
    }
}
