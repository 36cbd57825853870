/*
 * Shows a lock firmware update screen by observing the view model's header resource, update state
 * and progress as Compose state. A keyed effect turns each new update state into either a local
 * checking flag or one of the navigation callbacks. The checking flag then chooses which page
 * event is tracked and whether the scaffold shows a spinner or a progress bar. While this screen
 * is shown, the system back press does nothing.
 */
package com.brabefen.luna.ui.setup.lock.ota

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.brabefen.luna.R
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.setup.lock.ota.OtaPageEvent
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.setup.lock.LockUpdateViewModel
import com.brabefen.luna.utils.KeepScreenOn
import com.brabefen.luna.utils.valueOrNull
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressBar
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun UpdatingScreen(
    viewModel: LockUpdateViewModel,
    onUpdateNotRequired: () -> Unit,
    onUpdateCompleted: () -> Unit,
    onUpdateFailed: (OtaError) -> Unit,
) {
    // A null value, or a resource that valueOrNull cannot read as DeviceResourcesResponse, leaves
    // productUrl null for ProductImage.
    val resource = viewModel.serialNumberForHeaderImage.observeAsState()
    val state = viewModel.currentFWUpdateState.observeAsState()
    val progress = viewModel.currentProgress.observeAsState()
    // Starts true, so the checking spinner shows before the first state arrives. Only the checking
    // and updating states change it; every other state leaves it as it was.
    val checking = remember { mutableStateOf(true) }

    // Keyed on the state value, so the effect restarts only when the value changes. An equal state
    // posted again does not call a callback a second time, and the initial null falls into the
    // else branch.
    LaunchedEffect(state.value) {
        when (state.value) {
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_CHECKING_FOR_UPDATE -> {
                checking.value = true
            }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATING_FW -> {
                checking.value = false
            }
            // The screen does not navigate by itself; the caller's callbacks decide what happens
            // next for finished, failed or skipped updates.
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_NOT_REQUIRED -> {
                onUpdateNotRequired.invoke()
            }
            // Both registration failure and a general OTA failure are reported to the caller as
            // the same UnableUpdateFirmwareError.
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_OTA_FAILED_MODULE_NOT_REGISTERED,
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_OTA_FAILED_WITH_ERROR -> {
                onUpdateFailed.invoke(OtaError.UnableUpdateFirmwareError)
            }
            // A finish with error maps to UnknownError, which is separate from the OTA failure
            // cases above.
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_FINISHED_WITH_ERROR -> {
                onUpdateFailed.invoke(OtaError.UnknownError)
            }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_UPDATE_FINISHED_WITH_SUCCESS -> {
                onUpdateCompleted.invoke()
            }
            LockUpdateViewModel.Companion.FirmwareUpdateState.STATE_BLUETOOTH_CONNECTION_ERROR -> {
                onUpdateFailed.invoke(OtaError.NoBluetoothConnectionError)
            }
            else -> {
                // ignore
            }
        }
    }

    // The page kind is captured at composition so the duration event matches the page it was created for
    val isChecking = checking.value
    // pageKey changes when the flag flips from checking to updating, so the tracked page follows
    // the flag, for example CheckingPage first and then UpdatingPage.
    TrackPage(
        event = if (isChecking) OtaPageEvent.CheckingPage else OtaPageEvent.UpdatingPage,
        durationEvent = { duration: Double ->
            if (isChecking) OtaPageEvent.CheckingPageDuration(duration) else OtaPageEvent.UpdatingPageDuration(duration)
        },
        pageKey = checking.value
    ) {
        // Progress is read as a percentage and scaled to a 0 to 1 fraction; for example 45 becomes
        // 0.45, and a missing value becomes 0f.
        UpdatingScaffold(
            productUrl = resource.value?.valueOrNull<DeviceResourcesResponse>()?.mainImageUrls?.productImage,
            checking = checking.value,
            progressValue = (progress.value?:0) / 100f,
        )
    }
}

@Composable
private fun UpdatingScaffold(productUrl: String?, checking: Boolean, progressValue: Float) {
    KeepScreenOn()
    // An empty onBack lambda consumes the system back press, so the user cannot leave while
    // checking or updating.
    BackHandler(onBack = {})
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(title = if (checking) stringResource(id = R.string.all_checking_updates) else stringResource(id = R.string.all_updating))
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProductImage(imageUrl = productUrl)
                // The spinner and the determinate bar are exclusive; progressValue is used only in
                // the updating branch.
                if (checking) {
                   PelneTroProgressSpinner(
                       modifier = Modifier.padding(top = MainTheme.dimens.spacing20),
                       text = stringResource(id = R.string.ota_update_checking_updates_progress_message)
                   )
                } else {
                    // The bar gets the fraction computed by UpdatingScreen, not the raw
                    // percentage.
                    PelneTroProgressBar(modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = MainTheme.dimens.spacing16, end = MainTheme.dimens.spacing16, top = MainTheme.dimens.spacing48),
                        progress = progressValue,
                        text = stringResource(R.string.all_updating_your_device)
                    )
                    PelneTroParagraphMediumText(
                        text = stringResource(id = R.string.all_updating_content),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = MainTheme.dimens.spacing16, end = MainTheme.dimens.spacing16, top = MainTheme.dimens.spacing20),
                        textAlign = TextAlign.Center)
                }
            }
        }
    )
}
