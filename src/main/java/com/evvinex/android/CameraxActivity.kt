/*
 * Takes an attendance photo for either the arrival ("absen_masuk") or departure flow, as chosen by
 * the "type_absen" extra. On creation it logs the attempt through LogPresenter, using the lat, lon
 * and lokasi extras and session data. It then binds the front camera, captures an image and shows
 * it in a dialog that can turn it in 90 degree steps. Saving runs Viola face detection through the
 * listener property. Only a result with exactly one face is written to a file and sent as a
 * multipart upload through AbsenMasukPresenter or AbsenPulangPresenter. Those presenters report
 * back through the view callbacks at the end of the class, which show an Alerter and delete the
 * uploaded file.
 */
package com.evvinex.android

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.await
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope

import com.evvinex.android.databinding.ActivityCameraxBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.UploadRequestBody
import com.evvinex.android.library.bitmapToFile
import com.evvinex.android.library.deleteFileIfExist
import com.evvinex.android.library.rotateBitmap
import com.evvinex.android.library.snackbar
import com.evvinex.android.model.UnitKerjaByIdResponse
import com.evvinex.android.presenter.AbsenMasukPresenter
import com.evvinex.android.presenter.AbsenMasukView
import com.evvinex.android.presenter.AbsenPulangPresenter
import com.evvinex.android.presenter.AbsenPulangView
import com.evvinex.android.presenter.LogPresenter
import com.evvinex.android.storage.SessionManager
import com.bumptech.glide.Glide
import com.darwin.viola.still.FaceDetectionListener
import com.darwin.viola.still.Viola
import com.darwin.viola.still.model.FaceDetectionError
import com.darwin.viola.still.model.Result
import com.tapadoo.alerter.Alerter

import java.io.File

import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * onRequestPermissionsResult only handles results that carry this code.
 */
private const val PERMISSIONS_REQUEST_CODE = 10
/**
 * The results are checked against this array's size, so adding an entry changes how many grants
 * are required.
 */
private val PERMISSIONS_REQUIRED = arrayOf(
    "android.permission.CAMERA",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

/**
 * Both presenters receive this activity as their view, so upload outcomes come back through
 * onBadRequest, onFailedRequest and the two success callbacks.
 */
class CameraxActivity : AppCompatActivity(), UploadRequestBody.UploadCallback, AbsenMasukView,
    AbsenPulangView{

    private lateinit var binding: ActivityCameraxBinding
    private lateinit var previewView: PreviewView
    private lateinit var imageCapture: ImageCapture
    private lateinit var progressDialog: ProgressDialog
    private lateinit var sessionManager: SessionManager
    private lateinit var logPresenter: LogPresenter
    private lateinit var absenMasukPresenter: AbsenMasukPresenter
    private lateinit var absenPulangPresenter: AbsenPulangPresenter
    private var filePhoto: File? = null
    private var preview: Preview? = null
    private var imageBitmap: Bitmap? = null
    // Counts preview turns; it is reset when a dialog opens and again in both face detection
    // outcomes.
    private var countRotation = 0
    // Constructed during field initialisation, before onCreate has run.
    private val theme: Theme = Theme(this)

    companion object {
        fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // The array is sized by capacity, which is independent of position, so rewinding first
        // gives the same bytes as rewinding after allocation.
        fun ImageProxy.convertImageProxyToBitmap(): Bitmap {
            val buffer = planes[0].buffer
            buffer.rewind()
            val bytes = ByteArray(buffer.capacity())
            buffer.get(bytes)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityCameraxBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        theme.fixedTheme()
        progressDialog = ProgressDialog(this)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        sessionManager = SessionManager(this)

        absenMasukPresenter = AbsenMasukPresenter(this, this)
        absenPulangPresenter = AbsenPulangPresenter(this, this)

        logPresenter = LogPresenter()
        // Logs on every onCreate, before any permission check, so an attempt is recorded even if
        // the camera never opens. Missing lat or lon extras become 0.0. Any type_absen other than
        // "absen_masuk", including none at all, is logged as "pulang", and a statusWfh that is
        // false or null is logged as "tidak_aktif".
        logPresenter.insertLog(
            intent.getDoubleExtra("lat", 0.0),
            intent.getDoubleExtra("lon", 0.0),
            intent.getStringExtra("lokasi"),
            if (intent.getStringExtra("type_absen") == "absen_masuk") {
                "masuk"
            } else {
                "pulang"
            },
            if (sessionManager.statusWfh == true) {
                "aktif"
            } else {
                "tidak_aktif"
            },
            sessionManager.pegawaiID,
            sessionManager.getAccessToken().toString()
        )

        // Uses the same type_absen test as the log above, so the title and the logged type always
        // agree.
        if(intent.getStringExtra("type_absen") == "absen_masuk"){
            supportActionBar?.title = resources.getString(R.string.app_bar_foto_absen_masuk)
        } else {
            supportActionBar?.title = resources.getString(R.string.app_bar_foto_absen_pulang)
        }

        if (hasPermissions(this)) {
            startCamera()
        } else {
            // The request code must match the check in onRequestPermissionsResult.
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }

        binding.takeFoto.setOnClickListener {
            progressDialog.setTitle("Mengambil Foto")
            progressDialog.setMessage("Loading ...")
            progressDialog.show()
            takePhoto()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun initPreview(){
        preview = Preview.Builder().build()
        previewView = binding.cameraxView
        preview?.setSurfaceProvider(previewView.surfaceProvider)
    }

    private fun initImageCapture(){
        imageCapture = ImageCapture.Builder()
            .setJpegQuality(50)
            .build()
    }

    private fun startCamera() {
        initPreview()
        initImageCapture()

        // The lens is fixed to front here, and this activity has no way to switch it.
        val lensFacing = CameraSelector.LENS_FACING_FRONT

        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // The provider is awaited inside lifecycleScope; unbindAll clears earlier use cases so
        // that the bind below is the only one. A failure disables the capture button.
        lifecycleScope.launch {
            val processCameraProvider = ProcessCameraProvider.getInstance(this@CameraxActivity).await()
            try {
                processCameraProvider.unbindAll()

                processCameraProvider.bindToLifecycle(this@CameraxActivity, selector, preview, imageCapture)

            } catch (ex: Exception) {
                binding.root.snackbar("Terjadi kesalahan, tidak dapat membuka kamera depan")
                setDisabledButton()
            }
        }

    }

    private fun takePhoto() {
        // Runs on the main executor, so both callbacks can use views. The ImageProxy is closed
        // once it has been turned into a bitmap.
        imageCapture.takePicture(
            ContextCompat.getMainExecutor(this), object: ImageCapture.OnImageCapturedCallback(){
                override fun onCaptureSuccess(image: ImageProxy) {
                    imageBitmap = image.convertImageProxyToBitmap()
                    image.close()

                    showPreviewDialogFoto()

                }

                override fun onError(exception: ImageCaptureException) {
                    progressDialog.hide()
                    binding.root.snackbar("Terjadi kesalahan pada system")
                    Log.e("EXCEPTION", exception.message.toString())
                }
            }
        )

    }

    private fun showPreviewDialogFoto(){
        progressDialog.hide()
        // Each preview opens unturned, so a cancelled preview's turns don't carry over.
        countRotation = 0

        val factory = layoutInflater
        val alertResultFileView = factory.inflate(R.layout.show_preview_camerax_result, null)
        val alertImageResult = alertResultFileView.findViewById<ImageView>(R.id.alert_preview_camerax);
        Glide.with(this)
            .load(imageBitmap)
            .into(alertImageResult)

        val alertBuilder = AlertDialog.Builder(this)

        val rotateImageBtn = alertResultFileView.findViewById<Button>(R.id.rotate_image_button)
        rotateImageBtn.setOnClickListener {
            // Only the view's rotation changes; the drawable is turned when Save is pressed.
            alertImageResult.rotation = alertImageResult.rotation + 90f
            countRotation += 1
        }

        alertBuilder.setTitle("Foto Anda")
        // Replaces imageBitmap with the turned drawable, so face detection and the upload both see
        // the orientation the user chose. For example, one tap gives 90 degrees.
        alertBuilder.setPositiveButton("Simpan") { _, _ ->

            imageBitmap = rotateBitmap(
                alertImageResult.drawable.toBitmap(), countRotation * 90f
            )

            // A new Viola is created on each save, but all of them report to the shared listener,
            // and the listener hides the progress dialog shown below.
            Viola(listener).detectFace(imageBitmap!!)

            progressDialog.setTitle("Deteksi Wajah")
            progressDialog.setMessage("Loading ...")
            progressDialog.show()

        }
        alertBuilder.setNegativeButton("Batal") { _, _ ->
        }

        alertBuilder.setView(alertResultFileView)
        alertBuilder.show()
    }

    // Both outcomes hide the progress dialog and reset countRotation, so the next capture starts
    // with no turns.
    private val listener = object : FaceDetectionListener {
        override fun onFaceDetected(result: Result) {
            progressDialog.hide()

            countRotation = 0

            faceDetected(result)
        }

        override fun onFaceDetectionFailed(error: FaceDetectionError, message: String) {
            progressDialog.hide()
            countRotation = 0

            binding.root.snackbar("Wajah anda tidak terdeteksi pada foto, silahkan coba lagi ...")
        }
    }

    private fun faceDetected(result: Result){

        // Requires exactly one face and a bitmap. A count of 0, or of 2 or more, skips the upload
        // and shows the count instead; for example, two faces gives a message containing "2".
        if (result.faceCount == 1 && imageBitmap != null){

            filePhoto = bitmapToFile(imageBitmap!!)

            // This activity is passed as the upload callback, so progress goes to
            // onProgressUpdate, which does nothing.
            val requestBody = UploadRequestBody(filePhoto!!, "image/jpeg",this)
            // Each value is sent as a text/plain part. Calling toString on a missing lokasi extra
            // gives the text "null", and missing coordinates give "0.0".
            val pegawaiID = RequestBody.create("text/plain".toMediaTypeOrNull(), sessionManager.pegawaiID.toString())
            val lat = RequestBody.create("text/plain".toMediaTypeOrNull(), intent.getDoubleExtra("lat", 0.0).toString())
            val lon = RequestBody.create("text/plain".toMediaTypeOrNull(), intent.getDoubleExtra("lon", 0.0).toString())
            val lokasi = RequestBody.create("text/plain".toMediaTypeOrNull(), intent.getStringExtra("lokasi").toString())

            // The part name and the presenter both follow type_absen: "foto_masuk" for arrival and
            // "foto_pulang" otherwise. The file name comes from the written file.
            if(intent.getStringExtra("type_absen") == "absen_masuk"){

                val file = MultipartBody.Part.createFormData("foto_masuk",filePhoto!!.name, requestBody)
                absenMasukPresenter.insertAbsenMasuk(file, pegawaiID, lat, lon, lokasi, sessionManager.getAccessToken().toString())

            } else {

                val file = MultipartBody.Part.createFormData("foto_pulang",filePhoto!!.name, requestBody)
                absenPulangPresenter.insertAbsenPulang(file, pegawaiID, lat, lon, lokasi, sessionManager.getAccessToken().toString())

            }
        } else {
            Alerter.create(this)
                .setTitle("Info").setText("Sistem mendeteksi terdapat ${result.faceCount} wajah pada foto, silahkan coba lagi")
                .setBackgroundColorRes(R.color.danger)
                .setDuration(3000)
                .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE){
            // An empty or short grantResults, as from an interrupted request, fails the size check
            // and disables capture.
            if (grantResults.size == PERMISSIONS_REQUIRED.size &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                binding.takeFoto.isEnabled = true
                startCamera()
            } else {
               binding.root.snackbar("Permission to camera request denied")
                setDisabledButton()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Applies the disabled tint and blocks clicks; this is reached from both bind failures and
    // denied permissions.
    private fun setDisabledButton(){
        binding.takeFoto.backgroundTintList = ContextCompat.getColorStateList(this, R.color.disabled)
        binding.takeFoto.isEnabled = false
    }

    // Left empty, so upload progress is not shown.
    override fun onProgressUpdate(percentage: Int) {

    }

    // The alert runs for 3000 ms, and the 4000 ms delay lets it finish before the token is
    // removed. The handler then opens LoginActivity and closes this screen.
    override fun onFailedRequest(message: String) {

        Alerter.create(this)
            .setTitle("Info").setText(message)
            .setBackgroundColorRes(R.color.danger)
            .setDuration(3000)
            .show()

        Handler().postDelayed({
            sessionManager.removeToken()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }, 4000)

    }

    // The rejected photo file is deleted; filePhoto still points at it until the next successful
    // detection replaces it.
    override fun onBadRequest(message: String) {

        Alerter.create(this)
            .setTitle("Gagal Absen").setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.danger)
            .show()

        if(filePhoto != null){
            deleteFileIfExist(Uri.fromFile(filePhoto!!))
        }

    }

    // Deletes the uploaded file only when filePhoto has been set.
    override fun onSuccessAbsenPulang(message: String) {

        Alerter.create(this)
            .setTitle("Berhasil Absen Pulang").setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.success)
            .show()

        if(filePhoto != null){
            deleteFileIfExist(Uri.fromFile(filePhoto!!))
        }

    }

    // Same as the departure path: an Alerter in the success colour, then the uploaded file is
    // deleted.
    override fun onSuccessAbsenMasuk(message: String) {

        Alerter.create(this)
            .setTitle("Berhasil Absen Masuk").setText(message)
            .setDuration(3000)
            .setBackgroundColorRes(R.color.success)
            .show()

        if(filePhoto != null){
            deleteFileIfExist(Uri.fromFile(filePhoto!!))
        }

    }

    // Left empty; this activity does not request unit data.
    override fun onSuccessGetUnitKerja(unitKerjaByIdResponse: UnitKerjaByIdResponse) {
    }

}
