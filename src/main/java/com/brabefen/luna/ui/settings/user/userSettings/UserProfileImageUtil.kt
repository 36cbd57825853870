package com.brabefen.luna.ui.settings.user.userSettings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

/**
 * Prepares a picture the user picked for upload as the profile picture.
 */
object UserProfileImageUtil {

    /**
     * Decodes the image at uri, scales it down to fit maxWidth x maxHeight keeping its aspect ratio
     * (a smaller image keeps its size) and writes it as PNG to outputPath, or to a new file in the
     * cache directory when outputPath is null.
     * @return the path of the written file
     */
    fun imageToPNG(context: Context, uri: Uri, outputPath: String?, maxWidth: Int, maxHeight: Int): String {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("cannot decode image $uri")
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).roundToInt().coerceAtLeast(1),
                (bitmap.height * scale).roundToInt().coerceAtLeast(1),
                true
            )
        } else {
            bitmap
        }
        val file = outputPath?.let { File(it) } ?: File(context.cacheDir, "profile_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
