package com.brabefen.luna.utils.photo

import android.content.Intent
import android.database.Cursor
import android.net.Uri

import java.io.File

// Platform calls needed while taking a photo, provided by the implementing object.
interface PhotoWrapper {
    val absoluteFilePath: String?
    fun grantUriPermission(outUri: Uri?)
    fun getUriForFile(authority: String, file: File): Uri
    fun startActivityForResult(intent: Intent, requestCode: Int)
    /**
     * Null when the content resolver cannot tell the uri's MIME type.
     */
    fun getContentResolverType(uri: Uri): String?
    fun queryForFile(fileUri: Uri): Cursor?
}
