/*
 * Turns each download state into snackbar feedback, sharing one SnackbarHostState and writing an
 * icon into a MutableState that the caller passes in. Preparing shows an indefinite message that
 * stays up until it is dismissed. Failure and Completed first dismiss whatever snackbar is
 * current, which clears that indefinite one, and then show their own text. A failure action calls
 * onRequestDownload to retry. A completion action opens the file as video/mp4. Ready, null and any
 * other state show nothing.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.Context
import android.content.Intent
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.videoplayback.VideoDownloadState
import com.pelnetro.design.theme.Icons

suspend fun CameraVideoDownloadSnackbarEffect(
    downloadState: VideoDownloadState?,
    snackbarHostState: SnackbarHostState,
    downloadFailedText: String,
    downloadFailedLabel: String?,
    onRequestDownload: () -> Unit,
    downloadingText: String,
    downloadingLabel: String?,
    downloadCompletedText: String,
    downloadCompletedLabel: String,
    context: Context,
    icon: MutableState<Icons>
) {

    when (downloadState) {
        is VideoDownloadState.Failure -> {
            // Only the failure path changes the icon here. Other states leave whatever value the
            // icon state already holds.
            setIcon(icon = icon, value = Icons.INFO_CIRCLE)
            // showSnackbar waits until the current snackbar is gone, so without this dismiss an
            // indefinite Preparing snackbar would hold the failure message back.
            snackbarHostState.currentSnackbarData?.dismiss()
            val result = snackbarHostState.showSnackbar(
                message = downloadFailedText,
                actionLabel = downloadFailedLabel
            )
            when (result) {
                SnackbarResult.ActionPerformed -> onRequestDownload()
                SnackbarResult.Dismissed -> {}
            }
        }

        VideoDownloadState.Preparing -> {
            // Indefinite duration keeps the message up until its action is tapped or a later
            // Failure or Completed state dismisses it.
            val result = snackbarHostState.showSnackbar(
                message = downloadingText,
                actionLabel = downloadingLabel,
                duration = SnackbarDuration.Indefinite
            )
            when (result) {
                SnackbarResult.ActionPerformed -> snackbarHostState.currentSnackbarData?.dismiss()
                SnackbarResult.Dismissed -> {}
            }
        }

        is VideoDownloadState.Ready -> {

        }

        is VideoDownloadState.Completed -> {
            val uri = downloadState.fileUri
            snackbarHostState.currentSnackbarData?.dismiss()
            val result = snackbarHostState.showSnackbar(
                message = downloadCompletedText,
                actionLabel = if (uri != null) downloadCompletedLabel else null,
            )
            when (result) {
                SnackbarResult.ActionPerformed -> {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "video/mp4")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    context.startActivity(intent)

                }

                SnackbarResult.Dismissed -> {}
            }
        }

        else -> {}
    }
}

/** Sets the icon the snackbar host shows with the next message. */
private fun setIcon(icon: MutableState<Icons>, value: Icons) {
    icon.value = value
}
