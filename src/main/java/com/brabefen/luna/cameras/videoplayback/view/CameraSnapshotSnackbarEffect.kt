/*
 * Shows one snackbar for the current snapshot result and suspends until that snackbar closes. On
 * success it waits 700 ms, then shows the completion message; tapping its action opens the saved
 * image in a viewer. On failure it shows the error text. Any other state does nothing.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.Context
import android.content.Intent
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import com.brabefen.luna.cameras.videoplayback.CameraSnapshotState
import kotlinx.coroutines.delay

suspend fun CameraSnapshotSnackbarEffect(
    snapshotState: CameraSnapshotState,
    snackbarHostState: SnackbarHostState,
    snapshotCompletedText: String,
    viewLabel: String?,
    context: Context,
    snapshotErrorText: String
) {
    when (snapshotState) {
        is CameraSnapshotState.Success -> {
            // The 700 ms wait happens before the snackbar is queued, so the caller's coroutine
            // stays suspended through both the delay and the snackbar.
            delay(700)
            // When viewLabel is null, the snackbar has no action button, so only the Dismissed
            // branch can be reached.
            val result = snackbarHostState.showSnackbar(
                message = snapshotCompletedText,
                actionLabel = viewLabel
            )
            when (result) {
                SnackbarResult.ActionPerformed -> {
                    val uri = snapshotState.uri
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "image/jpeg")
                        // Lets the receiving viewer read the content URI without holding storage
                        // access of its own.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(intent)

                }

                SnackbarResult.Dismissed -> {}
            }
        }

        is CameraSnapshotState.Failure -> {
            snackbarHostState.showSnackbar(snapshotErrorText)
        }

        else -> {}
    }
}
