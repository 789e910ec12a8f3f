/*
 * Writes a bitmap to a path as a JPEG at quality 90. It creates missing parent folders and
 * replaces any existing file.
 */
package com.callato.caibeitv.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object FileUtils {
    /** Saves the bitmap as a JPEG file; false when there is none or it cannot be written. */
    @JvmStatic
    fun saveBitmap(path: String, bitmap: Bitmap?): Boolean {
        if (bitmap == null) return false
        return try {
            File(path).parentFile?.mkdirs()
            // use closes the stream even when compress throws. The result is compress's own
            // success flag.
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }
}
