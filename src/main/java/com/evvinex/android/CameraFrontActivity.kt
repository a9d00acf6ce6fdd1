/*
 * Runs a camera screen that shows a live CameraX preview, starting on the front lens with an
 * optional switch to the back lens. It captures one image into memory and shows it in a dialog,
 * where each tap turns it by 90 degrees. On save, it writes the turned bitmap to a file and
 * returns that file's path to the caller under the "image" extra. startCamera must run first,
 * because it creates the preview and imageCapture that changeCamera rebinds and takePhoto uses.
 * The capture result moves from takePhoto to showPreviewDialogFoto through imageBitmap, and
 * countRotation counts the turns made in the open dialog.
 */
package com.evvinex.android

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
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
import com.evvinex.android.databinding.ActivityCameraFrontBinding
import com.evvinex.android.library.Theme
import com.evvinex.android.library.bitmapToFile
import com.evvinex.android.library.rotateBitmap
import com.evvinex.android.library.snackbar
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.io.File
import java.nio.ByteBuffer

/**
 * onRequestPermissionsResult acts only on results that carry this code.
 */
private const val PERMISSIONS_REQUEST_CODE = 10
/**
 * All three are requested together, so a full answer has exactly this many grant results, and
 * hasPermissions needs every one granted.
 */
private val PERMISSIONS_REQUIRED = arrayOf(
    "android.permission.CAMERA",
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
)

class CameraFrontActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCameraFrontBinding
    private lateinit var previewView: PreviewView
    private lateinit var imageCapture: ImageCapture
    private lateinit var progressDialog: ProgressDialog
    // changeCamera flips this between front and back, and each bind builds its selector from the
    // current value.
    private var lensFacing = CameraSelector.LENS_FACING_FRONT
    private var imageBitmap: Bitmap? = null
    private var filePhoto: File? = null
    // The Theme is built when the field is initialised, before onCreate runs; fixedTheme is only
    // called later in onCreate, after the content view is set.
    private var theme = Theme(this)
    private var preview: Preview? = null
    // Turns applied in the preview dialog; on save the angle is 90 times this, so three taps give
    // 270 degrees.
    private var countRotation: Int = 0

    companion object {
        fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Copies the whole first plane and decodes it with BitmapFactory; the other planes are
         * never read.
         */
        fun ImageProxy.convertImageProxyToBitmap(): Bitmap {
            val planeProxy = planes[0]
            val buffer: ByteBuffer = planeProxy.buffer
            val bytes = ByteArray(buffer.capacity())
            // Rewinding resets the read position so get copies from byte 0; the array is sized
            // from capacity, which does not depend on that position.
            buffer.rewind()
            buffer.get(bytes)

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only layoutInflater is needed to inflate, so this can run before super.onCreate.
        binding = ActivityCameraFrontBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        theme.fixedTheme()

        progressDialog = ProgressDialog(this)

        // The !! throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.app_bar_foto)

        // Request camera permissions
        if (hasPermissions(this)) {
            // Binding happens here only if every permission is already held; otherwise it waits
            // for the grant result handler.
            startCamera()
        } else {
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }

        binding.rotateCamera.setOnClickListener { changeCamera() }

        // The progress dialog stays up until showPreviewDialogFoto or the capture's onError hides
        // it.
        binding.takeFoto.setOnClickListener {
            progressDialog.setTitle("Mengambil Foto")
            progressDialog.setMessage("Loading ...")
            progressDialog.show()
            takePhoto()
        }
    }

    // Builds a new Preview on each call and attaches it to the layout's PreviewView surface.
    private fun initPreview() {
        preview = Preview.Builder().build()

        previewView = binding.cameraxView
        preview?.setSurfaceProvider(previewView.surfaceProvider)
    }

    private fun initImageCapture() {
        // JPEG quality is set to 50 on the 1 to 100 scale.
        imageCapture = ImageCapture.Builder()
            .setJpegQuality(50)
            .build()
    }

    private fun startCamera() {
        initPreview()
        initImageCapture()

        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // ProcessCameraProvider is obtained asynchronously, and await suspends inside
        // lifecycleScope without blocking the main thread. unbindAll clears the earlier binding
        // before the new one, and a bind failure disables the capture button.
        lifecycleScope.launch {
            val cameraProvider = ProcessCameraProvider.getInstance(this@CameraFrontActivity).await()

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this@CameraFrontActivity,
                    selector,
                    preview,
                    imageCapture
                )

            } catch(exc: Exception) {
                binding.root.snackbar("Terjadi kesalahan, tidak dapat membuka kamera depan")
                setDisabledButton()
            }
        }
    }

    // Reuses the preview and imageCapture created by startCamera instead of building new ones. For
    // example, front becomes back, and the same two use cases are unbound and bound again to the
    // new lens.
    private fun changeCamera() {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }

        val selector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        lifecycleScope.launch {
            val cameraProvider = ProcessCameraProvider.getInstance(this@CameraFrontActivity).await()

            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this@CameraFrontActivity,
                    selector,
                    preview,
                    imageCapture
                )
            } catch(exc: Exception) {
                binding.root.snackbar("Terjadi kesalahan, tidak dapat membuka kamera depan")
                setDisabledButton()
            }
        }
    }

    private fun takePhoto() {
        val mainExecutor = ContextCompat.getMainExecutor(this)
        // Callbacks run on the main executor, so they can touch views directly. The image is
        // closed right after conversion so that its buffer is released.
        imageCapture.takePicture(mainExecutor, object : ImageCapture.OnImageCapturedCallback() {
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
        })
    }

    private fun showPreviewDialogFoto() {
        progressDialog.hide()
        // Each preview opens unturned, so a cancelled preview's turns don't carry over.
        countRotation = 0

        val collectPreviewImg =
            this@CameraFrontActivity.layoutInflater.inflate(R.layout.show_preview_camerax_result, null)
        val showImage = collectPreviewImg.findViewById<ImageView>(R.id.alert_preview_camerax)

        Glide.with(this@CameraFrontActivity)
            .load(imageBitmap)
            .into(showImage)

        val alert = AlertDialog.Builder(this)
        val rotateImageButton: Button = collectPreviewImg.findViewById(R.id.rotate_image_button)
        rotateImageButton.setOnClickListener {
            // This turns only the ImageView; the drawable underneath is unchanged, so the saved
            // bitmap has to be turned separately.
            showImage.rotation = showImage.rotation + 90f
            // Increment the rotation count
            countRotation++
        }

        alert.setTitle("Foto Anda")

        alert.setPositiveButton("Simpan") { _, _ ->
            val image = showImage.drawable
            // Reads back the drawable that Glide loaded into the view, not imageBitmap, and turns
            // it by 90 times the tap count; two taps give 180 degrees.
            val bitmap = rotateBitmap(image.toBitmap(), 90f * countRotation)
            imageBitmap = bitmap
            filePhoto = bitmapToFile(imageBitmap!!)

            val resultIntent = Intent()
            // If filePhoto is null, the extra holds a null path.
            resultIntent.putExtra("image", filePhoto?.path)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        // Cancel only closes the dialog; imageBitmap keeps the last capture until the next one
        // replaces it.
        alert.setNegativeButton("Batal") { _, _ -> }

        alert.setView(collectPreviewImg)
        alert.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // An interrupted request can return an empty grantResults, which fails the size check
            // and falls through to the denied branch.
            if (grantResults.size == PERMISSIONS_REQUIRED.size &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Every requested permission was granted
                binding.takeFoto.isEnabled = true
                startCamera()
            } else {
                // A permission was denied, or not every requested permission got a result
                binding.root.snackbar("Permission to camera request denied")
                setDisabledButton()
            }
        }
        
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // Greys out the capture button with the disabled tint and blocks clicks; this is used for both
    // bind failures and denied permissions.
    private fun setDisabledButton() {
        binding.takeFoto.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.disabled)
        binding.takeFoto.isEnabled = false
    }
}
