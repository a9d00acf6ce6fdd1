/*
 * Lets a logged-in employee submit a leave request with a PDF supporting letter. On create it asks
 * CutiPresenter for leave categories, which come back through onSuccessGetKategoriCutiRequest and
 * fill the spinner behind a placeholder entry. The chosen PDF Uri is kept in suratKeterangan. On
 * submit the fields are checked in order, the PDF is copied into the cache directory, and a
 * multipart request goes to insertCuti with the session's access token. Presenter callbacks show
 * Alerter banners, and onFailedRequest also clears the token and returns to login.
 */
package com.evvinex.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.evvinex.android.databinding.ActivityFormCutiBinding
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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tapadoo.alerter.Alerter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FormCutiActivity : AppCompatActivity(), CutiView,
    UploadRequestBody.UploadCallback {

    private lateinit var sessionManager: SessionManager
    private lateinit var binding : ActivityFormCutiBinding
    private lateinit var bottomNavigationView : BottomNavigationView
    private lateinit var cutiPresenter: CutiPresenter
    /**
     * Uri.EMPTY means no file has been chosen: submitButton compares against it and clearForm
     * resets to it.
     */
    private var suratKeterangan: Uri = Uri.EMPTY
    private val theme = Theme(this)

    companion object {
        private const val FILE_PICK_CODE: Int = 111
        // Must match the literal placeholder added first in onSuccessGetKategoriCutiRequest,
        // because submitButton compares the selected item to this text; if the two drift apart,
        // the placeholder can be sent as a category.
        private const val NOT_SELECTED_KATEGORI_CUTI = "Pilih Kategori Cuti"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityFormCutiBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()
        suratKeterangan = Uri.EMPTY
        cutiPresenter = CutiPresenter(this,this)
        sessionManager = SessionManager(this)

        // Requests the categories, so the spinner stays empty until the presenter calls back.
        init()

        /* set bottom menu contextual when press item */
        bottomNavigationView = binding.navController
        bottomNavigationView.selectedItemId = R.id.form_tambah_cuti_menu
        // Every branch returns true, so the tapped item stays selected. Dashboard and rekap start
        // new activities without a transition animation and leave this one on the back stack.
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.dashboard_menu-> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }

                R.id.rekap_cuti_menu -> {
                    startActivity(Intent(this, RekapCutiActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }

                else -> true
            }
        }

        // The chooser is limited to the application/pdf MIME type, and its result arrives in
        // onActivityResult under FILE_PICK_CODE.
        binding.uploadFile.setOnClickListener {
            val intent = Intent()
                .setType("application/pdf")
                .setAction(Intent.ACTION_GET_CONTENT)
            startActivityForResult(Intent.createChooser(intent, "Select a pdf file"),
                FILE_PICK_CODE)
        }

        binding.dateStart.setOnClickListener {
            // Both date fields use the same DialogUtil.dialogDateBefore call, which is given the
            // field it fills.
            DialogUtil.dialogDateBefore(this,binding.dateStart)
        }

        binding.dateFinish.setOnClickListener {
            DialogUtil.dialogDateBefore(this,binding.dateFinish)
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }
    }

    private fun init()
    {
        cutiPresenter.getKategoriCuti(sessionManager.accessToken.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or another request code leaves the previously chosen Uri unchanged.
        if (requestCode == FILE_PICK_CODE && resultCode == RESULT_OK) {
            suratKeterangan = data!!.data!!
            val fileName: String = data.data?.lastPathSegment.toString()
            // The label shows only the text after the last slash of the last path segment, e.g.
            // "primary:Download/surat.pdf" becomes "surat.pdf".
            binding.uploadFile.text = fileName.substring(fileName.lastIndexOf("/") + 1)
        }
    }

    private fun submitButton()
    {

        val dateStart: String = binding.dateStart.text.toString()
        val dateFinish: String = binding.dateFinish.text.toString()
        val kategoriCuti: String = binding.kategoriCuti.selectedItem.toString()

        // The checks run in order and stop at the first failure, so one tap shows at most one
        // snackbar.
        if(kategoriCuti == NOT_SELECTED_KATEGORI_CUTI)
        {
            snackbar(binding.root, "Pilih kategori cuti")
        }
        else if(dateStart.isEmpty())
        {
            snackbar(binding.root, "Pilih tanggal mulai cuti")
        }
        else if(dateFinish.isEmpty())
        {
            snackbar(binding.root, "Pilih tanggal selesai cuti")
        }
        else if(suratKeterangan == Uri.EMPTY)
        {
            snackbar(binding.root, "Upload surat keterangan dahulu")
        }
        else
        {
            /* prepare file parameter */
            val parcelFileDescriptor = contentResolver.openFileDescriptor(suratKeterangan, "r", null) ?: return
            val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
            // Taking File(...).name keeps only the last component of the resolver's file name, so
            // the copy goes directly into cacheDir.
            val file = File(cacheDir, File(contentResolver.getFileName(suratKeterangan)).name)
            // Rejects names whose canonical path is not strictly inside cacheDir, such as "..",
            // which resolves to its parent; the descriptor is closed and submit returns silently.
            if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                parcelFileDescriptor.close()
                return
            }
            val outputStream = FileOutputStream(file)
            // The nested use blocks close the output, then the input, then the descriptor, even if
            // copyTo throws; an existing cache file with the same name is overwritten.
            parcelFileDescriptor.use { inputStream.use { input -> outputStream.use { input.copyTo(it) } } }

            /* prepare data parameter */
            val requestSuratKeterangan = UploadRequestBody(file, "application/pdf", this)
            // The copied file is sent as the form field "file_pendukung", and upload progress is
            // reported to this activity's onProgressUpdate.
            val bodySuratKeterangan = MultipartBody.Part.createFormData("file_pendukung", file.name, requestSuratKeterangan)
            val bodyDateStart = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), dateStart)
            val bodyDateFinish = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), dateFinish)
            val bodyPegawaiID = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), sessionManager.pegawaiID.toString())
            // The category is sent as the label shown in the spinner, not as an id.
            val bodyKategoriCuti = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), kategoriCuti)

            cutiPresenter.insertCuti(bodyDateStart, bodyDateFinish, bodyPegawaiID, bodyKategoriCuti, bodySuratKeterangan, sessionManager.accessToken.toString())
        }
    }

    /**
     * Progress callbacks are received but nothing is shown.
     */
    override fun onProgressUpdate(percentage: Int) {
    }

    /**
     * Index 0 holds the placeholder and the API items follow in their received order. The list is
     * force-unwrapped, so a null list throws here.
     */
    override fun onSuccessGetKategoriCutiRequest(dataItemKategoriCuti: List<DataItemKategoriCuti?>?) {

        /* code untuk adapter untuk spinner */
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            ArrayList<String>().apply {
                /* siapkan terlebih dahulu array kosong untuk default index menggunakan 'Pilih Kategori Cuti' */
                add("Pilih Kategori Cuti")
                /* memasukan data dari API ke Spinner secara dinamis */
                dataItemKategoriCuti!!.forEach { data ->
                    add(data?.kategori_cuti.toString())
                }
            }
        )

        binding.kategoriCuti.adapter = adapter
    }

    override fun onSuccessGetCutiById(cutiByIdResponse: CutiByIdResponse) {

    }

    /**
     * The banner lasts 3000 ms, so the 4000 ms delay lets it finish before the token is removed
     * and login opens. finish() keeps this form off the back stack.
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
     * Unlike onFailedRequest, this keeps the session and the form contents so the user can correct
     * and resubmit.
     */
    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

    /**
     * No duration is set here, so Alerter's default applies, and the form is cleared after the
     * banner appears.
     */
    override fun onSuccessCreateCuti(message: String) {

        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setBackgroundColorRes(R.color.success)
            .show()


        clearForm()
    }

    override fun onSuccessUpdateCuti(message: String) {
    }

    /**
     * Resets the dates, the upload label and the Uri; the spinner selection and the copied cache
     * file are left as they are.
     */
    private fun clearForm()
    {
        binding.dateStart.setText(null)
        binding.dateFinish.setText(null)
        binding.uploadFile.text = "UPLOAD FILE"
        suratKeterangan = Uri.EMPTY
    }
}
