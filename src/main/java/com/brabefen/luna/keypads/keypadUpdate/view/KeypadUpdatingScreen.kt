/*
 * Runs a keypad firmware update and shows its progress. The screen starts the update once, then
 * turns each view-model result into local flags for download progress, updating, finishing and
 * error. A progress bar is shown until an Updating or Finishing state arrives. After that a
 * spinner screen is shown instead. The error flag and cause are passed to KeypadUpdateErrorScreen
 * together with retry and later callbacks. A retry resets the view model, and the update is
 * restarted from that screen's onAnimatedEnd callback. Reconnection is suspended and resumed with
 * the lifecycle.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.ble2.FirmwareUpdateException
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.keypads.common.viewmodel.KeypadResourcesViewModel
import com.brabefen.luna.keypads.keypadUpdate.viewModel.KeypadUpdatingViewModel
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ProgressBarScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

@Composable
fun KeypadUpdatingScreen(
    keypadResourcesViewModel: KeypadResourcesViewModel,
    keypadUpdatingViewModel: KeypadUpdatingViewModel,
    onUpdateSuccess: () -> Unit,
    onUpdateLater: () -> Unit,
    isClosable: Boolean,
    onCloseIcon: () -> Unit
) {
    val keypadProductUrl by keypadResourcesViewModel.productImageUrl.collectAsState()
    // Holds the latest Downloading progress as a Float and is reset to 0 on failure, so a retry
    // shows the bar from empty again.
    var downloadProgress by remember { mutableStateOf(0F) }
    // isUpdating and isFinishingUpdate are only set to true by Success states and only cleared on
    // Failure, so once the spinner content is chosen it stays until an error.
    var isUpdating by remember { mutableStateOf(false) }
    var isFinishingUpdate by remember { mutableStateOf(false) }
    var hasError by remember { mutableStateOf(false) }
    // This initial Throwable is replaced on every Failure, and it is only read by the error screen
    // call alongside hasError.
    var updateError by remember { mutableStateOf<Throwable>(Throwable("Keypad updating error")) }
    val resultState by keypadUpdatingViewModel.viewState.collectAsState()

    // Keyed on Unit, so the update is started once when the screen enters composition and not
    // again on recomposition.
    LaunchedEffect(Unit) {
        keypadUpdatingViewModel.updateFirmware()
    }

    // Re-runs whenever resultState changes. Processing leaves every flag as it is, so the last
    // shown progress stays on screen.
    LaunchedEffect(resultState) {
        when (val result = resultState) {
            is ViewModelResult.Failure -> {
                downloadProgress = 0F
                hasError = true
                isFinishingUpdate = false
                isUpdating = false
                // A Failure without a cause is reported as FirmwareUpdateException.Unknown.
                updateError = result.cause ?: FirmwareUpdateException.Unknown
            }
            is ViewModelResult.Processing -> {}
            is ViewModelResult.Success -> {
                when (val viewState = result.value) {
                    is KeypadUpdatingViewModel.ViewState.Downloading -> {
                        downloadProgress = viewState.progress.toFloat()
                    }
                    is KeypadUpdatingViewModel.ViewState.Updating -> {
                        isUpdating = true
                    }
                    is KeypadUpdatingViewModel.ViewState.Finishing -> {
                        isFinishingUpdate = true
                    }
                    is KeypadUpdatingViewModel.ViewState.UpdateSuccess -> {
                        // Called from inside the effect, so it fires once for each new
                        // UpdateSuccess state rather than on every recomposition.
                        onUpdateSuccess()
                    }
                }
            }
        }
    }

    // Reconnection is suspended while the screen is paused and resumed when it resumes.
    DisposableEffectWithLifecycle(
        onResume = { keypadUpdatingViewModel.resumeReconnection() },
        onPause = { keypadUpdatingViewModel.suspendReconnection() }
    )

    // If only Downloading states have arrived, the progress bar is shown. After Updating,
    // ProgressContent is shown with isFinishing false. After Finishing, it is shown with true.
    if (!isUpdating && !isFinishingUpdate)
        ProgressBarContent(
            keypadProductUrl,
            downloadProgress
        )
    else
        ProgressContent(
            keypadProductUrl,
            isFinishingUpdate
        )

    // The error screen is always composed and receives hasError as its first argument. Try again
    // clears hasError before calling reset. onAnimatedEnd restarts the update only when hasError
    // is false, so the restart follows a retry and not a fresh failure.
    KeypadUpdateErrorScreen(
        hasError,
        updateError,
        onTryAgain = {
            hasError = false
            keypadUpdatingViewModel.reset()
        },
        onUpdateLater = onUpdateLater,
        onAnimatedEnd = {
            if (!hasError) keypadUpdatingViewModel.updateFirmware()
        },
        isClosable,
        onCloseIcon = onCloseIcon,
    )

    // Back presses get a no-op handler while this screen is composed.
    BackHandler(
        onBack = {}
    )
}

/**
 * The previews pass an empty image URL, so only the text and progress layout is exercised.
 */
@Preview
@Composable
fun KeypadUpdatingScreenProgressBarPreview() {
    ProgressBarContent("", 0.5f)
}

@Preview
@Composable
fun KeypadUpdatingScreenProgressFinishingPreview() {
    ProgressContent("", true)
}

@Preview
@Composable
fun KeypadUpdatingScreenProgressPreview() {
    ProgressContent("", false)
}

/**
 * Shows the downloading phase: the title, subtitle and info strings plus the progress value are
 * handed to ProgressBarScreen.
 */
@Composable
fun ProgressBarContent(productImageUrl: String, progress: Float) {
    ProgressBarScreen(
        stringResource(id = R.string.all_updating),
        stringResource(id = R.string.keypad_update_firmware_downloading),
        stringResource(id = R.string.keypad_update_firmware_downloading_info),
        productImageUrl = productImageUrl,
        progress = progress,
    )
}

/**
 * Shows a spinner in the bottom bar with a title from progressTitleRes. The body holds the product
 * image and an info text from progressInfoRes. Both strings switch on isFinishing.
 */
@Composable
fun ProgressContent(productImageUrl: String, isFinishing: Boolean) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {},
                bottomBar = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The spacing values are read inside the composable lambda because
                        // MainTheme.dimens is theme-scoped.
                        val spacing16 = MainTheme.dimens.spacing16
                        val spacing20 = MainTheme.dimens.spacing20
                        PelneTroProgressSpinner(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = spacing20)
                                .padding(horizontal = spacing16)
                                .padding(bottom = spacing20),
                            text = stringResource(id = progressTitleRes(isFinishing)),
                        )
                    }
                }
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ProductImage(
                        Modifier.align(Alignment.CenterHorizontally),
                        productImageUrl,
                    )

                    val spacing16 = MainTheme.dimens.spacing16
                    val spacing20 = MainTheme.dimens.spacing20
                    PelneTroParagraphSmallText(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = spacing20)
                            .padding(horizontal = spacing16)
                            .padding(bottom = spacing20),
                        text = stringResource(id = progressInfoRes(isFinishing)),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * When false, this returns the same downloading info string that ProgressBarContent uses, so the
 * info text does not change between the bar and the spinner until finishing.
 */
@StringRes
fun progressInfoRes(isFinishingUpdate: Boolean) = when (isFinishingUpdate) {
    true -> R.string.keypad_update_firmware_finishing_info
    else -> R.string.keypad_update_firmware_downloading_info
}

/**
 * true gives the finishing-update title, and false gives the updating-device title shown under the
 * spinner.
 */
@StringRes
fun progressTitleRes(isFinishing: Boolean) = when (isFinishing) {
    true -> R.string.keypad_update_firmware_finishing_update
    else -> R.string.keypad_update_firmware_updating_device
}
