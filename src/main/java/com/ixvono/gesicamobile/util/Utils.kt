package com.ixvono.gesicamobile.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.media.ExifInterface
import android.net.Uri
import com.ixvono.gesicamobile.Constants
import org.json.JSONArray
import java.io.File
import java.io.FileOutputStream

/**
 * Scales a picture down in place so that its longest side is at most maxSize pixels, turned
 * upright by its EXIF orientation. Smaller pictures and files that are no picture stay as they are.
 */
fun File.resizeImage(maxSize: Int) {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(absolutePath, bounds)
    val longest = maxOf(bounds.outWidth, bounds.outHeight)
    if (longest <= maxSize) return

    val options = BitmapFactory.Options()
    while (longest / (options.inSampleSize.coerceAtLeast(1) * 2) >= maxSize) {
        options.inSampleSize = options.inSampleSize.coerceAtLeast(1) * 2
    }
    val decoded = BitmapFactory.decodeFile(absolutePath, options) ?: return
    val scale = maxSize.toFloat() / maxOf(decoded.width, decoded.height)
    val matrix = Matrix()
    if (scale < 1f) matrix.postScale(scale, scale)
    val orientation = ExifInterface(absolutePath)
        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
    }
    val resized = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
    val format = if (bounds.outMimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
    FileOutputStream(this).use { resized.compress(format, Constants.PHOTO_QUALITY, it) }
}

/** A camera picture scaled to PHOTO_MAX_BOUND pixels at most. */
fun resizeImage(file: File) {
    file.resizeImage(Constants.PHOTO_MAX_BOUND)
}

/** Copies the content behind uri into the file at destPath. */
fun Context.savefile(uri: Uri, destPath: String) {
    val input = contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
    input.use { i -> FileOutputStream(destPath).use { o -> i.copyTo(o) } }
}

/** Distance in meters. */
fun metersBetween(a: Location, b: Location): Float = a.distanceTo(b)

fun JSONArray.toMutableList(): MutableList<String> = MutableList(length()) { getString(it) }
