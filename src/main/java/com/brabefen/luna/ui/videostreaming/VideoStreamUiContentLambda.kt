/*
 * Builds the video stream screen body from a VideoStreamUiState. A ConstraintLayout holds the
 * full-screen stream, which is pinned to the bottom of the padded area and receives most callbacks
 * unchanged. Three independent layers follow, all read from the same state: a loading spinner, at
 * most one alert dialog chosen by state.error, and a finish banner sent through bannerState.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import coil.request.ImageRequest
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

/** Body of the video stream screen, laid out inside the scaffold's padding. */
@Composable
fun VideoStreamUiContent(
    paddingValues: PaddingValues,
    state: VideoStreamUiState,
    onDialogDismiss: () -> Unit,
    onMaxDeviceDismiss: () -> Unit,
    bannerState: BannerState,
    context: Context,
    onTextureReady: (TextureView) -> Unit,
    onFinishActivity: () -> Unit,
    imageRequests: SnapshotStateMap<String, ImageRequest>,
    onPitchClicked: (Int) -> Unit,
) {
    // The background is applied before the padding and insets, so its colour covers the whole
    // screen while the stream stays inside the scaffold padding and clear of the navigation bar.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary)
            .padding(paddingValues)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        val videoStream = createRef()
        // onMaxDeviceDismiss is also passed as onClose, so closing the stream runs the same
        // callback as dismissing the maximum-device dialog.
        FullScreenVideoStreaming(
            modifier = Modifier.constrainAs(videoStream, ConstrainParentLambda),
            state = state,
            context = context,
            onTextureReady = onTextureReady,
            onFinishActivity = onFinishActivity,
            onClose = onMaxDeviceDismiss,
            imageRequestMap = imageRequests,
            onPitchClicked = onPitchClicked,
        )
    }

    // This is checked apart from state.error, so the spinner and an error dialog can show at the
    // same time.
    if (state.isLoadingDialog) {
        PelneTroProgressSpinnerModal(stringResource(R.string.loading))
    }

    // Any error value other than these three shows no dialog.
    when (state.error) {
        ErrorType.MIC_PHONE_ERROR -> {
            // Each wrapper is remembered with onDialogDismiss as its key and is rebuilt only when
            // that callback changes; both the button and an outside dismiss end in
            // onDialogDismiss.
            PelneTroAlertDialog(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.video_streaming_voice_maximum_content),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = remember(onDialogDismiss) { VoiceErrorDismissLambda(onDialogDismiss) },
                onDismissRequest = remember(onDialogDismiss) { VoiceErrorDismissLambda(onDialogDismiss) }
            )
        }
        // Same pattern as MIC_PHONE_ERROR, differing only in the body text.
        ErrorType.OPERATION_ERROR -> {
            PelneTroAlertDialog(
                title = stringResource(R.string.all_operation_failed),
                text = stringResource(R.string.all_operation_failed_content),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = remember(onDialogDismiss) { OperationErrorDismissLambda(onDialogDismiss) },
                onDismissRequest = remember(onDialogDismiss) { OperationErrorDismissLambda(onDialogDismiss) }
            )
        }
        // Here onMaxDeviceDismiss is passed directly to both the button and the dismiss request,
        // without a wrapper or remember.
        ErrorType.MAXIMUM_DEVICE_ERROR -> {
            PelneTroAlertDialog(
                title = stringResource(R.string.video_streaming_maximum_dialog_title),
                text = stringResource(R.string.video_streaming_maximum_dialog_content),
                rightButtonText = stringResource(R.string.all_ok),
                rightButtonAction = onMaxDeviceDismiss,
                onDismissRequest = onMaxDeviceDismiss
            )
        }
        else -> Unit
    }


    // This call sits in the composable body rather than in an effect, so it repeats on each
    // composition while the flag stays true; stayTime is 5000.
    if (state.showFinishActivityBanner) {
        bannerState.showBanner(
            title = stringResource(R.string.video_streaming_finish_alert),
            content = stringResource(R.string.video_streaming_finish_alert_content),
            stayTime = 5000L,
            bannerType = BannerType.NEGATIVE_BANNER
        )
    }
}
