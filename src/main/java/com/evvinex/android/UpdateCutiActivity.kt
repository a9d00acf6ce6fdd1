/*
 * Edits an existing leave record: it loads the leave categories into a spinner, then fetches the
 * record whose id came in the intent and fills the form from it. The presenter answers through the
 * CutiView callbacks, and the calls are chained so that the category list is filled before the
 * record arrives, because the spinner selection is found by matching against that list. Submitting
 * checks the category and both dates, wraps each field as a multipart part, may copy a picked PDF
 * into the cache directory to attach it, and sends the update. On success the form is reset and
 * both requests run again.
 */
package com.evvinex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityUpdateCutiBinding
import com.evvinex.android.library.DialogUtil
import com.evvinex.android.library.Theme
import com.evvinex.android.library.UploadRequestBody
import com.evvinex.android.library.getFileName
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.CutiByIdResponse
import com.evvinex.android.model.DataItemKategoriCuti
import com.evvinex.android.presenter.CutiPresenter
import com.evvinex.android.presenter.CutiView
import com.evvinex.android.storage.SessionManager
import com.tapadoo.alerter.Alerter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UpdateCutiActivity : AppCompatActivity(), CutiView,
    UploadRequestBody.UploadCallback {
    private val theme = Theme(this)
    /**
     * Backs the category spinner. Entry 0 is the placeholder NOT_SELECTED_KATEGORI_CUTI, followed
     * by the category names in the order the server returned them.
     */
    private val arrSpinner = arrayListOf<String>()
    private lateinit var sessionManager: SessionManager
    /**
     * Uri.EMPTY means no file has been picked. init sets that value, and onActivityResult replaces
     * it with the chosen document.
     */
    private lateinit var suratKeterangan: Uri
    private lateinit var cutiPresenter: CutiPresenter
    private lateinit var binding: ActivityUpdateCutiBinding
    /**
     * Id of the record being edited, read from the "cuti_id" extra, or 0 when the extra is absent.
     * It is used for both the lookup and the update.
     */
    private var cutiId: Int = 0

    companion object {
        /**
         * submitButton compares the selected spinner item against this text to tell that no
         * category was chosen.
         */
        private const val NOT_SELECTED_KATEGORI_CUTI = "Pilih Kategori Cuti"
        private const val FILE_PICK_CODE = 111
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityUpdateCutiBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        theme.fixedTheme()
        // init starts the category-then-record request chain before the click listeners are
        // attached.
        init()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.dateStart.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateStart)
        }

        binding.dateFinish.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateFinish)
        }

        binding.uploadFile.setOnClickListener {
            // The chooser is limited to PDF content. The result returns in onActivityResult under
            // FILE_PICK_CODE.
            val intent = Intent().setType("application/pdf").setAction(Intent.ACTION_GET_CONTENT)
            startActivityForResult(Intent.createChooser(intent, "Select a pdf file"), FILE_PICK_CODE)
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }

    }

    private fun init() {
        // Resetting here, including after a successful update, means a later submit without a new
        // pick sends no file part.
        suratKeterangan = Uri.EMPTY
        cutiId = intent.getIntExtra("cuti_id", 0)
        sessionManager = SessionManager(this)
        cutiPresenter = CutiPresenter(this, this)
        // First step of the load chain. Its success callback fills the spinner and then requests
        // the record.
        cutiPresenter.getKategoriCuti(sessionManager.accessToken.toString())
    }

    private fun clearForm() {
        binding.uploadFile.text = "UPLOAD FILE"
        // Emptying the list stops the next onSuccessGetKategoriCutiRequest from appending a second
        // copy of the placeholder and categories.
        arrSpinner.clear()
    }

    /**
     * Checks run in the order category, start date, finish date. The first check that fails shows
     * a snackbar and nothing is sent.
     */
    private fun submitButton() {
        val dateStart = binding.dateStart.text.toString()
        val dateFinish = binding.dateFinish.text.toString()
        val kategoriCuti = binding.kategoriCuti.selectedItem.toString()
        if (kategoriCuti == NOT_SELECTED_KATEGORI_CUTI) {
            snackbar(binding.root, "Pilih kategori cuti")
        } else {
            if (dateStart.isEmpty()) {
                snackbar(binding.root, "Pilih tanggal mulai izin")
            } else {
                if (dateFinish.isEmpty()) {
                    snackbar(binding.root, "Pilih tanggal selesai izin")
                } else {
                    val startRequest = dateStart.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val finishRequest = dateFinish.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    val kategoriRequest = kategoriCuti.toRequestBody("multipart/form-data".toMediaTypeOrNull())
                    // The id is sent as its decimal string, so 42 becomes "42".
                    val idRequest = cutiId.toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())

                    if (suratKeterangan != Uri.EMPTY) {
                        // If no descriptor can be opened, the method returns and sends nothing.
                        val parcelFileDescriptor = contentResolver.openFileDescriptor(suratKeterangan, "r", null) ?: return
                        val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
                        val filePendukung = contentResolver.getFileName(suratKeterangan)
                        // Only the last name component is kept, so a display name "a/b.pdf"
                        // becomes cacheDir/b.pdf. The canonical-path check below then returns
                        // early, after closing the descriptor, for any name that still resolves
                        // outside cacheDir.
                        val file = File(cacheDir, File(filePendukung).name)
                        if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                            parcelFileDescriptor.close()
                            return
                        }
                        val outputStream = FileOutputStream(file)
                        // use closes the output, input and descriptor after the copy, even if
                        // copyTo throws.
                        parcelFileDescriptor.use { inputStream.use { input -> outputStream.use { input.copyTo(it) } } }
                        // Upload progress goes to this activity's onProgressUpdate, which does
                        // nothing with it.
                        val requestBody = UploadRequestBody(file, "application/pdf", this)

                        val partFilePendukung = MultipartBody.Part.createFormData(
                            "file_pendukung",
                            file.name,
                            requestBody
                        )

                        cutiPresenter.updateCuti(
                            startRequest,
                            finishRequest,
                            kategoriRequest,
                            partFilePendukung,
                            idRequest,
                            sessionManager.accessToken.toString()
                        )
                    } else {
                        // Without a picked file, the update is sent with a null file part.
                        cutiPresenter.updateCuti(
                            startRequest,
                            finishRequest,
                            kategoriRequest,
                            null,
                            idRequest,
                            sessionManager.accessToken.toString()
                        )
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == FILE_PICK_CODE && resultCode == Activity.RESULT_OK) {
            suratKeterangan = data!!.data!!
            val fileUri = data.data
            val fileNameRaw = fileUri?.lastPathSegment.toString()
            // The label shows only the text after the last '/' of the last path segment. For
            // example, the segment "primary:Download/surat.pdf" is shown as "surat.pdf".
            binding.uploadFile.text = fileNameRaw.substring(fileNameRaw.lastIndexOf("/") + 1)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onProgressUpdate(percentage: Int) {
    }

    /**
     * Shows the message for 3 seconds. After 4 seconds it removes the stored token, opens
     * LoginActivity and finishes this screen.
     */
    override fun onFailedRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setDuration(3000)
            .setBackgroundColorRes(R.color.danger).show()
        Handler().postDelayed({
            sessionManager.removeToken()
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }, 4000)
    }

    /**
     * Only shows the alert. The form, the picked file and the session stay as they are.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this).setTitle("Info").setText(message).setDuration(3000)
            .setBackgroundColorRes(R.color.danger).show()
    }

    override fun onSuccessGetKategoriCutiRequest(dataItemKategoriCuti: List<DataItemKategoriCuti?>?) {
        arrSpinner.add(NOT_SELECTED_KATEGORI_CUTI)
        for (kategoriCuti in dataItemKategoriCuti!!) {
            // A null item is added as the string "null".
            arrSpinner.add(kategoriCuti?.kategori_cuti.toString())
        }

        binding.kategoriCuti.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arrSpinner)

        // The record is requested once the categories fill arrSpinner, because
        // onSuccessGetCutiById matches against that list.
        cutiPresenter.getCutiById(
            cutiId,
            sessionManager.accessToken.toString()
        )
    }

    override fun onSuccessCreateCuti(message: String) {
    }

    override fun onSuccessGetCutiById(cutiByIdResponse: CutiByIdResponse) {
        // Linear search for the record's category. With [placeholder, "Sakit", "Tahunan"] and the
        // category "Tahunan", index becomes 2. With no match, index ends equal to the list size.
        var index = 0
        for (s in arrSpinner) {
            if (s == cutiByIdResponse.data?.kategori_cuti) {
                break
            }
            index++
        }
        // Fall back to the first entry when the category is not in the list
        if (index == arrSpinner.size) {
            index = 0
        }

        binding.dateStart.setText(cutiByIdResponse.data?.start)
        binding.dateFinish.setText(cutiByIdResponse.data?.finish)
        binding.kategoriCuti.setSelection(index)
        binding.catatan.setText(cutiByIdResponse.data?.catatan)
        // The note is shown read-only. submitButton never reads it, so it is not part of the
        // update.
        binding.catatan.isEnabled = false
        binding.filePendukung.setOnClickListener {
            // Opens the stored file URL with an ACTION_VIEW intent. When the record has no file,
            // the click does nothing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(cutiByIdResponse.data?.file_pendukung ?: return@setOnClickListener)))
        }
    }

    override fun onSuccessUpdateCuti(message: String) {
        Alerter.create(this).setTitle("Info").setText(message)
            .setBackgroundColorRes(R.color.success).show()
        // clearForm followed by init drops the picked file and reruns the category-then-record
        // chain, so the form reloads from the server.
        clearForm()
        init()
    }
}
