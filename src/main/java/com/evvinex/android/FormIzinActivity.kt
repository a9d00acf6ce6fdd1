/*
 * Collects a category, start and finish dates and an image file, then sends them as one multipart
 * request through IzinPresenter, which answers through the IzinView callbacks this class
 * implements. On creation it asks the presenter for categories using the stored access token, and
 * the success callback fills the spinner behind a placeholder entry. The image path comes back as
 * the "image" extra from CameraFrontActivity. It is held in fileUpload and suratKeterangan, with
 * Uri.EMPTY meaning no file is chosen; submit checks for this and clearForm restores it. A failed
 * request shows an alert, then after four seconds removes the token and opens LoginActivity.
 */
package com.evvinex.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.evvinex.android.databinding.ActivityFormIzinBinding
import com.evvinex.android.library.DialogUtil
import com.evvinex.android.library.Theme
import com.evvinex.android.library.UploadRequestBody
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.DataItemKategoriIzin
import com.evvinex.android.model.IzinByIdResponse
import com.evvinex.android.model.IzinResponse
import com.evvinex.android.presenter.IzinPresenter
import com.evvinex.android.presenter.IzinView
import com.evvinex.android.storage.SessionManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tapadoo.alerter.Alerter
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FormIzinActivity : AppCompatActivity(), IzinView, UploadRequestBody.UploadCallback {

    private lateinit var binding: ActivityFormIzinBinding
    private lateinit var bottomNavigationView: BottomNavigationView
    private val theme = Theme(this)
    private lateinit var suratKeterangan: Uri
    private lateinit var izinPresenter : IzinPresenter
    private lateinit var sessionManager: SessionManager

    private lateinit var fileUpload: String
    /**
     * Registered as a field initializer so it exists before the activity starts. Only a RESULT_OK
     * result changes state. A missing "image" extra makes the !! throw.
     */
    private val imageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            // The extra is treated as a file path: Glide loads it here and submitButton later
            // wraps the same string in File.
            fileUpload = data?.getStringExtra("image")!!
            suratKeterangan = fileUpload.toUri()

            binding.apply {
                imageFile.visibility = View.VISIBLE
                Glide.with(this@FormIzinActivity)
                    .load(fileUpload)
                    .into(imageFile)
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityFormIzinBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()

        izinPresenter = IzinPresenter(this, this)
        sessionManager = SessionManager(this)

        izinPresenter.getKategoriIzin(sessionManager.getAccessToken().toString())

        // Uri.EMPTY is the "no file yet" marker, and submitButton refuses to send while it holds.
        suratKeterangan  = Uri.EMPTY

        bottomNavigationView = binding.navController
        // Highlights this screen's own item. Reselecting it reaches the else branch, which only
        // returns true.
        bottomNavigationView.selectedItemId = R.id.form_tambah_izin_menu

        // Other screens are started without finishing this one, and passing 0, 0 suppresses the
        // transition animation.
        bottomNavigationView.setOnNavigationItemSelectedListener {
            when(it.itemId){
                R.id.dashboard_menu -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }
                R.id.rekap_izin_menu -> {
                    startActivity(Intent(this, RekapIzinActivity::class.java))
                    overridePendingTransition(0, 0)
                    true
                }
                else -> true
            }
        }

        binding.uploadFile.setOnClickListener {
            val intent = Intent(this@FormIzinActivity, CameraFrontActivity::class.java)
            imageResult.launch(intent)
        }

        // Both date fields use the same dialog helper, which writes into the view it is given.
        // submitButton only checks that each field is non-empty, not their order.
        binding.dateStart.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateStart)
        }

        binding.dateFinish.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateFinish)
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }
    }

    /**
     * Checks run in a fixed order: category, start, finish, file. The first failure shows a
     * snackbar and nothing is sent. For example, with a category and start date chosen but an
     * empty finish date, only "Pilih tanggal selesai izin" appears.
     */
    private fun submitButton(){
        val start = binding.dateStart.text.toString()
        val finish = binding.dateFinish.text.toString()
        val kategoriSelected = binding.kategoriIzin.selectedItem.toString()

        // The spinner's first entry is this constant, so comparing the displayed text detects
        // "nothing chosen".
        if(kategoriSelected == NOT_SELECTED_KATEGORI_IZIN){
            binding.root.snackbar("Pilih kategori izin")
        } else if(start.isEmpty()){
            binding.root.snackbar("Pilih tanggal mulai izin")
        } else if(finish.isEmpty()){
            binding.root.snackbar("Pilih tanggal selesai izin")
        } else if(suratKeterangan == Uri.EMPTY){
            binding.root.snackbar("Upload surat keterangan dahulu")
        } else {
            val uploadfile = File(fileUpload)

            // The file goes in the "file_pendukung" part. This activity is passed as the upload
            // callback, so progress arrives at onProgressUpdate.
            val parseImageFile = MultipartBody.Part.createFormData("file_pendukung", uploadfile.name, UploadRequestBody(uploadfile, "image/*", this))

            // Each text value is a separate part. The category is sent as its displayed text.
            val startDate = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), start)
            val finishDate = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), finish)
            val employeeID = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), sessionManager.getPegawaiID().toString())
            val kategoriIzin = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), kategoriSelected)

            izinPresenter.insertIzin(startDate, finishDate, employeeID, kategoriIzin, parseImageFile, sessionManager.getAccessToken().toString())
        }
    }

    /**
     * Handles results for FILE_PICK_CODE. The label keeps only what follows the last slash, so a
     * segment "primary:Download/a.jpg" shows "a.jpg".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_PICK_CODE && resultCode == Activity.RESULT_OK){
            suratKeterangan = data!!.data!!
            val fileName = data.data?.lastPathSegment.toString()

            binding.uploadFile.text = fileName.substring(fileName.lastIndexOf("/") + 1 )
        }
    }

    /**
     * The 3000 ms alert is followed by a 4000 ms delayed logout, so the alert has time to
     * disappear before LoginActivity starts and this activity finishes.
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
     * Only the alert is shown, and the form keeps its values so it can be corrected and
     * resubmitted.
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
     * The form is cleared only on success. A null message makes the !! throw.
     */
    override fun onSuccessRequest(izinResponse: IzinResponse) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(izinResponse.message!!)
            .setBackgroundColorRes(R.color.success)
            .show()

        clearForm()
    }

    override fun onSuccessGetIzinById(izinByIdResponse: IzinByIdResponse) {

    }

    /**
     * A null list makes the !! throw. A null item becomes the text "null", because toString on a
     * null Kotlin reference returns that.
     */
    override fun onSuccessGetKategoriIzinRequest(dataItemKategoriIzin: List<DataItemKategoriIzin?>?) {
        val kategoriIzinItem = ArrayList<String>()
        // The placeholder sits at index 0, so it is the default selection that submitButton
        // rejects.
        kategoriIzinItem.add(NOT_SELECTED_KATEGORI_IZIN)

        for(data in dataItemKategoriIzin!!){
            kategoriIzinItem.add(data?.kategori_izin.toString())
        }

        val arrayAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            kategoriIzinItem)

        binding.kategoriIzin.adapter = arrayAdapter
    }

    /**
     * Resets the dates, the button label and the file marker. The spinner selection is not changed
     * here.
     */
    private fun clearForm(){
        binding.dateStart.text = null
        binding.dateFinish.text = null
        binding.uploadFile.text = "UPLOAD FOTO"
        suratKeterangan = Uri.EMPTY
    }

    override fun onProgressUpdate(percentage: Int) {

    }

    companion object {
        /**
         * Request code matched in onActivityResult.
         */
        private const val FILE_PICK_CODE = 111

        /**
         * Shown as the first spinner entry and compared in submitButton to detect that no category
         * is chosen.
         */
        private const val NOT_SELECTED_KATEGORI_IZIN = "Pilih Kategori Izin"
    }

}
