/*
 * Lets the user edit an existing leave (izin) record chosen by the "izin_id" intent extra. On
 * start, init asks IzinPresenter for the leave categories. When they arrive, the spinner is filled
 * and the record is then fetched by id, so its category can be matched against the list and its
 * dates and note shown. Submitting checks the form, wraps each field as a multipart text part and
 * calls updateIzin; a photo part is added only when a photo has been picked. Presenter results
 * come back through the IzinView callbacks, and a failed request signs the user out after a short
 * delay.
 */
package com.evvinex.android

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.evvinex.android.databinding.ActivityUpdateIzinBinding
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
import com.tapadoo.alerter.Alerter
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpdateIzinActivity : AppCompatActivity(), IzinView, UploadRequestBody.UploadCallback{
    private lateinit var binding: ActivityUpdateIzinBinding
    private var theme: Theme = Theme(this)
    private lateinit var izinPresenter: IzinPresenter
    private lateinit var sessionManager: SessionManager
    /**
     * Spinner items: index 0 is always the placeholder, then category names in server order;
     * onSuccessGetIzinById maps a name back to its position through this list.
     */
    private var arrSpinner = ArrayList<String>()
    /**
     * Id of the record being edited; it stays 0 when the extra is absent.
     */
    private var izinId : Int = 0
    /**
     * Uri.EMPTY (set in init) means no supporting photo; submitButton uses this check to decide
     * whether to send a file part.
     */
    private lateinit var suratKeterangan: Uri
    /**
     * Path of the photo returned by the camera screen; submitButton reads it to build the file
     * part.
     */
    private lateinit var fileUpload: String

    //menerima path foto dari CameraFrontActivity
    private val imageResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
        if (result.resultCode == RESULT_OK){
            val data: Intent? = result.data
            // A RESULT_OK without the "image" extra throws here because of the non-null assertion.
            val imageFile = data?.getStringExtra("image")!!
            suratKeterangan = imageFile.toUri()
            fileUpload = imageFile

            binding.imageFile.visibility = View.VISIBLE

            Glide.with(this)
                .load(fileUpload)
                .into(binding.imageFile)
        }
    }

    companion object {
        private const val NOT_SELECTED_KATEGORI_IZIN = "Pilih Kategori Izin"
        private const val FILE_PICK_CODE = 111
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding is inflated before super.onCreate, and setContentView uses it right after.
        binding = ActivityUpdateIzinBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        theme.fixedTheme()
        init()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        binding.dateStart.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateStart)
        }

        binding.dateFinish.setOnClickListener {
            DialogUtil.dialogDateBefore(this, binding.dateFinish)
        }

        binding.uploadFile.setOnClickListener {
            val intent = Intent(this, CameraFrontActivity::class.java)
            imageResult.launch(intent)
        }

        binding.submitButton.setOnClickListener {
            submitButton()
        }

    }

    private fun init(){
        //menginisiaslisai variable
        suratKeterangan = Uri.EMPTY
        izinId = intent.getIntExtra("izin_id", 0)

        //menginisialisai object SessionManager dan izinPresenter beserta membuat object viewnya
        sessionManager = SessionManager(this)
        izinPresenter = IzinPresenter(this, this)

        //request get kategori izin
        izinPresenter.getKategoriIzin(sessionManager.getAccessToken().toString())
    }

    /**
     * Emptying arrSpinner keeps the next category load from init from appending a second copy
     * after the placeholder.
     */
    private fun clearForm(){
        binding.uploadFile.text = "UPLOAD FOTO"
        arrSpinner.clear()
    }

    private fun submitButton(){
        //mengubah edit text menjadi variable
        val start = binding.dateStart.text.toString()
        val finish = binding.dateFinish.text.toString()
        val katIzin = binding.kategoriIzin.selectedItem.toString()

        //jika tidak ada kategori izin, notif error
        if (katIzin == NOT_SELECTED_KATEGORI_IZIN) return binding.root.snackbar("Pilih kategori izin")

        //jika tidak ada tanggal, notif error
        if (start.isEmpty()) return binding.root.snackbar("Pilih tanggal mulai izin")

        //jika tidak ada tanggal, notif error
        if (finish.isEmpty()) return binding.root.snackbar("Pilih tanggal selesai izin")

        //mengubah variable string menjadi request body type multiform data
        val reqStart = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), start)
        val reqFinish = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), finish)
        val reqJnsIzn = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), katIzin)
        // The id goes as a text part, for example 42 becomes "42".
        val reqIzinId = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "$izinId")

        //request submit izin
        if (suratKeterangan != Uri.EMPTY){
            //request dengan file surat keterangan

            //mengubah variable file menjadi part body multiform data
            val file = File(fileUpload)
            // This activity is passed as the upload progress callback, so percentages arrive in
            // onProgressUpdate.
            val body = UploadRequestBody(file, "image/*", this)
            // The form field name is "file_pendukung" and the file name is the last component of
            // the path.
            val part = MultipartBody.Part.createFormData("file_pendukung", file.name, body)

            //request dengan file
            izinPresenter.updateIzin(reqStart, reqFinish, reqJnsIzn, part, reqIzinId, sessionManager.getAccessToken().toString())
        }else{
            //request tanpa file
            izinPresenter.updateIzin(reqStart, reqFinish, reqJnsIzn, null, reqIzinId, sessionManager.getAccessToken().toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_PICK_CODE && resultCode == RESULT_OK){
            // The chosen Uri is stored and the label keeps only the text after the last "/" of its
            // last path segment, for example "primary:Download/surat.jpg" becomes "surat.jpg".
            suratKeterangan = data!!.data!!
            val finalSelectedFile = data.data?.lastPathSegment.toString()
            binding.uploadFile.text = finalSelectedFile.substring(finalSelectedFile.lastIndexOf("/")+1)
        }
    }

    //override menu pada toolbar
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    //override hasil respons dari IzinPresenter
    override fun onFailedRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000L)
            .setBackgroundColorRes(R.color.danger)
            .show()

        // The 4000 ms delay outlasts the 3000 ms alert; after it the token is removed,
        // LoginActivity is opened and this screen finishes, so the failure is treated as a session
        // end.
        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)
    }

    override fun onBadRequest(message: String) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(message)
            .setDuration(3000L)
            .setBackgroundColorRes(R.color.danger)
            .show()
    }

    override fun onSuccessRequest(izinResponse: IzinResponse) {
        Alerter.create(this)
            .setTitle("Info")
            .setText(izinResponse.message!!)
            .setBackgroundColorRes(R.color.success)
            .show()

        // After a save the form reloads: clearForm empties the list, and init resets the photo Uri
        // to EMPTY and fetches the categories and then the record again, so the screen shows the
        // saved values.
        clearForm()
        init()
    }

    /**
     * The category list must not be null because of the non-null assertion; a null entry is added
     * as the text "null".
     */
    override fun onSuccessGetKategoriIzinRequest(dataItemKategoriIzin: List<DataItemKategoriIzin?>?){
        //set spinner untuk kategori izin items
        val spinner = binding.kategoriIzin

        //menambahkan text pertama yang muncul
        arrSpinner.add(NOT_SELECTED_KATEGORI_IZIN)

        //looping object kategori izin
        for (kategori_izin in dataItemKategoriIzin!!){
            arrSpinner.add(kategori_izin?.kategori_izin.toString())
        }

        val adapterSpinner = ArrayAdapter(this, android.R.layout.simple_spinner_item, arrSpinner)
        spinner.adapter = adapterSpinner

        //request get izin by id now that arrSpinner holds the categories; onSuccessGetIzinById matches against it
        izinPresenter.getIzinById(izinId, sessionManager.getAccessToken().toString())
    }

    /**
     * This is a linear search by category name. If nothing matches, pos stays 0, which selects the
     * placeholder, and submitting then asks for a category again.
     */
    override fun onSuccessGetIzinById(izinByIdResponse: IzinByIdResponse){
        var pos = 0
        for ((idx, value) in arrSpinner.withIndex()){
            if (value == izinByIdResponse.data?.kategori_izin){
                pos = idx
                break
            }
        }

        binding.dateStart.setText(izinByIdResponse.data?.start)
        binding.dateFinish.setText(izinByIdResponse.data?.finish)
        binding.kategoriIzin.setSelection(pos)
        binding.catatan.setText(izinByIdResponse.data?.catatan)
        // The note is shown read only, and submitButton never sends it.
        binding.catatan.isEnabled = false

        binding.filePendukung.setOnClickListener {
            // Opens the stored file URL in any app that handles ACTION_VIEW; when the record has
            // no file URL, the click does nothing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(izinByIdResponse.data?.file_pendukung ?: return@setOnClickListener)))
        }
    }

    override fun onProgressUpdate(percentage: Int) {

    }
}
