/*
 * Saves a camera snapshot as a quality-100 JPEG in the device gallery, inside a fixed subfolder of
 * Pictures. saveSnapshotToGallery builds a timestamped file name and picks the storage path by API
 * level. From API 29, the MediaStore row carries a relative path and a pending flag that is
 * cleared after writing. Below API 29, an absolute path in the public Pictures directory goes into
 * the DATA column. Both paths insert a row first, then writeBitmap streams the bytes into the
 * row's Uri. Any exception ends as a logged null return.
 */
package com.brabefen.luna.cameras

import android.app.Application
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import javax.inject.Inject
import org.joda.time.DateTime
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CameraSnapshotManager @Inject constructor(private val application: Application) {

    /**
     *  Saves the bitmap into the public Pictures directory; used below API 29.
     */
    private fun saveToPublicPictures(bitmap: Bitmap, directoryPath: String, fileName: String): Uri? {
        // The elvis branch returns null without logging when no Pictures directory is given; the
        // result of mkdirs is ignored.
        val relativeDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)?.resolve(directoryPath)
            ?: return null
        relativeDirPath.mkdirs()
        val date = System.currentTimeMillis()
        val resolver = application.contentResolver
        val contentValues = ContentValues().apply {
            val targetFile = File(relativeDirPath, fileName)
            val title = fileName
            put(MediaStore.MediaColumns.TITLE, title)
            put(MediaStore.MediaColumns.DISPLAY_NAME, title)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_ADDED, date)
            put(MediaStore.MediaColumns.DATE_TAKEN, date)
            // On this pre-API-29 path, the DATA column's absolute path is what places the file
            // inside the subfolder.
            put(MediaStore.MediaColumns.DATA, targetFile.absolutePath)
        }
        val insertedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        // writeBitmap can return without writing when the stream cannot be opened, and the
        // inserted Uri is still returned in that case.
        return insertedImageUri?.also {
            writeBitmap(uri = it, bitmap = bitmap)
        } ?: run {
            logger.error("Error saving snapshot to gallery. Uri of saved picture is null")
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveToMediaStore(bitmap: Bitmap, directoryPath: String, fileName: String): Uri? {
        val date = System.currentTimeMillis()
        val resolver = application.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.RELATIVE_PATH, directoryPath)
            put(MediaStore.MediaColumns.TITLE, fileName)
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.MediaColumns.DATE_ADDED, date)
            // IS_PENDING set to 1 keeps the new item hidden from other apps until it is cleared
            // below.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        // VOLUME_EXTERNAL_PRIMARY targets the primary shared storage volume.
        val gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val insertedImageUri = resolver.insert(gallery, contentValues)
        return insertedImageUri?.also {
            writeBitmap(uri = it, bitmap = bitmap)
            // The pending flag is cleared after writing; an I/O error in writeBitmap removes the
            // item and throws before this point.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(it, contentValues, null, null)
        } ?: run {
            logger.error("Error saving snapshot to gallery. Uri of saved picture is null")
            null
        }
    }

    /**
     * A stream that cannot be opened is only logged; an I/O error removes the inserted item and is rethrown.
     */
    private fun writeBitmap(uri: Uri, bitmap: Bitmap) {
        try {
            val outputStream = application.contentResolver.openOutputStream(uri) ?: run {
                logger.error("Failed to open outputstream to $uri")
                return
            }
            outputStream.use {
                val baos = ByteArrayOutputStream()
                // The whole bitmap is compressed into memory first and then written in a single
                // call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                it.write(baos.toByteArray())
            }
        } catch (exception: IOException) {
            logger.error("Error saving snapshot to device gallery", exception)
            // Deleting the inserted row keeps a partial or empty entry out of the gallery. The
            // rethrown exception passes up through the save methods to saveSnapshotToGallery,
            // which turns it into null.
            application.contentResolver.delete(uri, null, null)
            throw exception
        }
    }

    private fun saveToGalleryByApiLevel(bitmap: Bitmap, fileName: String): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the Pictures segment is part of the relative path; below that, the
            // subfolder is resolved against the Pictures directory instead.
            saveToMediaStore(bitmap, "${Environment.DIRECTORY_PICTURES}/Yale Media", fileName)
        } else {
            saveToPublicPictures(bitmap, "Yale Media", fileName)
        }
    }

    fun saveSnapshotToGallery(bitmap: Bitmap): Uri? {
        return try {
            // Names have one-second resolution, so two saves in the same second get the same
            // display name.
            val fileName = "ODS_${DateTime.now().toString("yyyy-MM-dd_HH-mm-ss")}.jpeg"
            saveToGalleryByApiLevel(bitmap, fileName)
        } catch (exception: Exception) {
            logger.error("Error saving snapshot to gallery", exception)
            null
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CameraSnapshotManager::class.java)
    }
}
