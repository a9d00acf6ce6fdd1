/*
 * Sends a file's bytes through OkHttp's sink in chunks of DEFAULT_BUFFER_SIZE. contentLength
 * reports the file size up front, and each chunk posts a progress percentage to the main looper.
 */
package com.evvinex.android.library

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File

/**
 * Streams a file as a request body and reports to callback, on the main thread, how much of it has
 * been sent.
 */
class UploadRequestBody(
    private val file: File,
    private val contentType: String,
    private val callback: UploadCallback
) : RequestBody() {

    interface UploadCallback {
        fun onProgressUpdate(percentage: Int)
    }

    override fun contentType() = contentType.toMediaTypeOrNull()

    override fun contentLength() = file.length()

    override fun writeTo(sink: BufferedSink) {
        val length = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        val handler = Handler(Looper.getMainLooper())
        var uploaded = 0L
        file.inputStream().use { input ->
            var read = input.read(buffer)
            while (read != -1) {
                sink.write(buffer, 0, read)
                uploaded += read
                // The percentage is the bytes sent so far over the file size, worked out in Long
                // before narrowing: a 1000-byte file with 250 bytes sent gives 25. An empty file
                // never enters the loop, so there is no division by its zero length.
                val percentage = (100 * uploaded / length).toInt()
                // Each chunk posts its own update, so the callback gets several rising values per
                // upload, delivered after writing has moved on.
                handler.post { callback.onProgressUpdate(percentage) }
                read = input.read(buffer)
            }
        }
    }
}
