// Stand-in for CameraX's PreviewView (androidx.camera:camera-view): the camera is a device, which
// no machine here has, so the preview is a plain dark view.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val surfaceProvider = Preview.SurfaceProvider {}

    init {
        setBackgroundColor(Color.rgb(24, 24, 24))
    }
}
