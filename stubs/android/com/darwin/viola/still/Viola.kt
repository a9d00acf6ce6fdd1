// Stand-in for Viola face detection (com.darwin.viola.still): not served here, and real detection
// would outgrow its callers. It counts, as faces, the separate solid shapes that stand out from
// the picture's border colour, and answers later on the main looper as the library does.
package com.darwin.viola.still

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.darwin.viola.still.model.FaceDetectionError
import com.darwin.viola.still.model.Result
import kotlin.math.abs

interface FaceDetectionListener {
    fun onFaceDetected(result: Result)
    fun onFaceDetectionFailed(error: FaceDetectionError, message: String)
}

class Viola(private val listener: FaceDetectionListener) {
    fun detectFace(bitmap: Bitmap) {
        val faces = countShapes(bitmap)
        Handler(Looper.getMainLooper()).post {
            if (faces == 0) listener.onFaceDetectionFailed(FaceDetectionError.NO_FACE_DETECTED, "No face detected")
            else listener.onFaceDetected(Result(faceCount = faces))
        }
    }

    /**
     * Stands in for face detection with shape counting: a shape is a 4-connected region whose
     * summed RGB difference from the border's mean colour exceeds 90, covering at least 1% of the
     * picture scaled to at most 64 wide.
     */
    private fun countShapes(bitmap: Bitmap): Int {
        val w = minOf(64, bitmap.width)
        val h = maxOf(1, bitmap.height * w / bitmap.width)
        val px = IntArray(w * h)
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(px, 0, w, 0, 0, w, h)
        val edge = (0 until w).flatMap { listOf(px[it], px[(h - 1) * w + it]) } +
            (0 until h).flatMap { listOf(px[it * w], px[it * w + w - 1]) }
        val border = edge.groupBy { it and 0xE0E0E0 }.values.maxBy { it.size }
        val bg = IntArray(3) { ch -> border.sumOf { (it shr (8 * ch)) and 0xFF } / border.size }
        val shape = BooleanArray(w * h) { i -> (0..2).sumOf { ch -> abs(((px[i] shr (8 * ch)) and 0xFF) - bg[ch]) } > 90 }
        var count = 0
        val stack = ArrayDeque<Int>()
        for (start in shape.indices) {
            if (!shape[start]) continue
            shape[start] = false
            stack.add(start)
            var size = 0
            while (stack.isNotEmpty()) {
                val i = stack.removeLast()
                size++
                val x = i % w
                for (n in intArrayOf(if (x > 0) i - 1 else -1, if (x < w - 1) i + 1 else -1, i - w, i + w)) {
                    if (n in shape.indices && shape[n]) { shape[n] = false; stack.add(n) }
                }
            }
            if (size * 100 >= w * h) count++
        }
        return count
    }
}
