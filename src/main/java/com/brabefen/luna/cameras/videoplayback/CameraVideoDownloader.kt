/*
 * Downloads camera videos through the system DownloadManager and exposes each download as a
 * suspending call that yields true on success and false on failure. downloadFile registers the
 * completion receiver, enqueues the request and parks its continuation in pendingDownloads under
 * the download ID. The receiver looks up the status of each completed download, then removes and
 * resumes the matching continuation. It unregisters itself once no downloads remain pending, so
 * the map is shared between suspending callers and the broadcast callback.
 */
package com.brabefen.luna.cameras.videoplayback

import android.annotation.SuppressLint
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment

import com.brabefen.luna.R

import javax.inject.Inject

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CameraVideoDownloader @Inject constructor(
    private val context: Application
) {
    /**
     * The non-null assertion throws during construction if the service cannot be obtained.
     */
    private val downloadManager: DownloadManager = context.getSystemService(DownloadManager::class.java)!!
    /**
     * Maps download IDs to the callers suspended on them; an entry is removed when its download
     * succeeds or fails, or when its coroutine is cancelled.
     */
    private val pendingDownloads = mutableMapOf<Long, CancellableContinuation<Boolean>>()

    private val receiver = object: BroadcastReceiver() {
        // Returns -1 when the cursor has no row, a value that matches neither branch in onReceive,
        // so nothing is resumed.
        @SuppressLint("Range")
        fun getDownloadStatus(requestId: Long): Int {
            val query = DownloadManager.Query().setFilterById(requestId)
            val cursor = downloadManager.query(query)
            cursor.use {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                }
            }
            return -1
        }

        override fun onReceive(context: Context, intent: Intent) {
            val downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // Statuses other than successful or failed leave the continuation in the map, still
            // suspended.
            when (getDownloadStatus(downloadID)) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val continuation = pendingDownloads.remove(downloadID)
                    continuation?.resume(true)
                }
                DownloadManager.STATUS_FAILED -> {
                    log.info("Download failed.")
                    val continuation = pendingDownloads.remove(downloadID)
                    continuation?.resume(false)
                }
            }

            // Unregister if there are no more pending downloads
            if (pendingDownloads.isEmpty()) {
                log.info("No event listener registered: Remove broadcast receiver")
                unregisterReceiver()
            }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerReceiver() {
        // From API 33 the exported flag is passed explicitly; older versions use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            context.registerReceiver(
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }

    fun unregisterReceiver() {
        context.unregisterReceiver(receiver)
    }

    /**
     * Suspends until the receiver reports the final status of this download. contentToken is sent
     * unchanged as the Authorization header, and the file is saved under "Example
     * Media/saveFileName" inside the public Movies directory.
     */
    suspend fun downloadFile(url: String, contentToken: String, saveFileName: String): Boolean = suspendCancellableCoroutine { continuation ->
        // Register the broadcast receiver to listen for download completion
        registerReceiver()

        // Create a download request
        val request = DownloadManager
            .Request(Uri.parse(url))
            .addRequestHeader("Authorization", contentToken)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_MOVIES, "Example Media/$saveFileName"
            )
            .setTitle(context.getString(R.string.camera_event))
            .setMimeType("video/mp4")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setRequiresCharging(false)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)

        // Enqueue the download and obtain the download ID
        val downloadID = downloadManager.enqueue(request)

        // Store the continuation associated with the download
        pendingDownloads[downloadID] = continuation
        // On cancellation only the map entry is dropped, so a later broadcast for this ID finds
        // nothing to resume.
        continuation.invokeOnCancellation {
            // If cancelled, remove the continuation from the map
            pendingDownloads.remove(downloadID)
        }
        log.info("Registered download event listener: Total: ${pendingDownloads.size}")
    }

    companion object {
        private val log: Logger = LoggerFactory.getLogger(CameraVideoDownloader::class.java)
    }
}
