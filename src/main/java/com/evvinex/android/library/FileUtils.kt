/*
 * Holds independent helpers with no shared state. They show a dismissible snackbar, read a content
 * URI's display name, rotate a bitmap, save a bitmap as a JPEG in the public Downloads folder, and
 * delete the file behind a URI path.
 */
package com.evvinex.android.library

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import com.google.android.material.snackbar.Snackbar
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Shows a short snackbar whose "Ok" action dismisses it.
 */
fun View.snackbar(message: String) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
    snackbar.setAction("Ok") {
        snackbar.dismiss()
    }
    snackbar.show()
}

/**
 * The extension above also compiles to a static snackbar(View, String). This JVM name keeps the
 * two signatures from clashing for Java callers.
 */
@JvmName("snackbarOn")
fun snackbar(view: View, message: String) = view.snackbar(message)

/**
 * Returns the display name of the content at fileUri, or an empty string when the query gives no
 * cursor, no row or no display name column.
 */
@SuppressLint("Range")
fun ContentResolver.getFileName(fileUri: Uri): String {
    var name = ""
    val returnCursor = this.query(fileUri, null, null, null, null)
    if (returnCursor != null) {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (returnCursor.moveToFirst() && nameIndex >= 0) name = returnCursor.getString(nameIndex)
        returnCursor.close()
    }

    return name
}

fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle)

    // Filtering is on. The result is sized to the rotated bounds, so 90 degrees on a 400x300
    // bitmap gives 300x400.
    return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true);
}

/**
 * Writes a full-quality JPEG under a random UUID name. On any exception it prints the stack trace
 * and still returns file: null if the failure came before assignment, otherwise the possibly empty
 * file.
 */
fun bitmapToFile(bitmap: Bitmap): File? {
    var file: File? = null
    return try {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        file = File(folder, "${UUID.randomUUID()}.jpeg")
        file.createNewFile()
        // The bitmap is compressed into memory first, and the bytes are then written inside use,
        // which closes the stream.
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , bos)
        val bitmapdata = bos.toByteArray()
        FileOutputStream(file).use { it.write(bitmapdata) }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        file
    }
}

fun deleteFileIfExist(fileUri: Uri) {
    // Only the URI's path component is used, so the URI must name a local file for anything to be
    // deleted.
    val file = File(fileUri.path)
    if (file.exists()) {
        file.delete()
    }
}
