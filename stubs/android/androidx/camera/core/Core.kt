// Stand-in for CameraX core (androidx.camera:camera-core): the camera is a device, which no machine
// here has. ImageCapture hands over a JPEG of what the stand-in camera sees: the picture file that
// the system property "camera.picture" names, else a placeholder scene (one dark oval on grey).
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor

abstract class UseCase

class CameraSelector private constructor(internal val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(surface: Surface)
    }

    private var surfaceProvider: SurfaceProvider? = null

    /**
     * The provider is only stored and never called, unlike CameraX, whose Preview asks it for a
     * surface once the use case is bound.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)

interface ImageProxy {
    interface PlaneProxy {
        val buffer: ByteBuffer
    }

    val planes: Array<PlaneProxy>
    fun close()
}

class ImageCapture private constructor(private val jpegQuality: Int) : UseCase() {
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}
        open fun onError(exception: ImageCaptureException) {}
    }

    class Builder {
        private var jpegQuality = 95
        fun setJpegQuality(jpegQuality: Int) = apply { this.jpegQuality = jpegQuality }
        fun build() = ImageCapture(jpegQuality)
    }

    /**
     * Captures whether or not the use case is bound to a lifecycle, unlike CameraX, which reports
     * an unbound capture through onError.
     */
    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val jpeg = try {
            ByteArrayOutputStream().also { scene().compress(Bitmap.CompressFormat.JPEG, jpegQuality, it) }.toByteArray()
        } catch (e: IOException) {
            executor.execute { callback.onError(ImageCaptureException("Capture failed: ${e.message}", e)) }
            return
        }
        val plane = object : ImageProxy.PlaneProxy {
            override val buffer: ByteBuffer = ByteBuffer.wrap(jpeg)
        }
        executor.execute {
            callback.onCaptureSuccess(object : ImageProxy {
                override val planes: Array<ImageProxy.PlaneProxy> = arrayOf(plane)
                override fun close() {}
            })
        }
    }

    private fun scene(): Bitmap {
        System.getProperty("camera.picture")?.let { path ->
            val bytes = File(path).readBytes()
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("not a picture: $path")
        }
        return Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            canvas.drawColor(Color.rgb(220, 220, 220))
            canvas.drawOval(140f, 180f, 340f, 460f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(60, 50, 45) })
        }
    }
}
