/*
 * Shows the lock firmware update flow by turning a LockFirmwareUpdateUiState into one of several
 * full screens. The public composable collects the view model's state in a lifecycle-aware way and
 * starts the update once. It then hands the state and callbacks to a private stateless overload,
 * which the previews also drive directly. That overload blocks system back, animates between
 * states and reports Success through onUpToDate. Retry goes back into the same view model method
 * that started the update, so the view model decides whether to start again or report a result.
 */
package com.brabefen.luna.ui.ota

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.ota.modal.ChipInfo
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.delay

@Composable
fun LockFirmwareUpdateScreen(
    viewModel: LockFirmwareUpdateViewModel,
    onClose: () -> Unit,
    onUpToDate: () -> Unit,
) {
    val firmwareUpdatingState = viewModel.firmwareUpdatingState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the trigger runs once each time this composable enters composition and is
    // not repeated on recomposition. It runs again only if the screen leaves composition and comes
    // back.
    LaunchedEffect(Unit) {
        viewModel.triggerFirmwareUpdateOrGetResult()
    }

    // From this entry point, onWifiContinue and onUpdateLater both map to onClose. Continuing on
    // Wi-Fi, updating later and closing therefore all leave the screen the same way.
    LockFirmwareUpdateScreen(
        uiState = firmwareUpdatingState.value,
        onClose = onClose,
        onWifiContinue = onClose,
        onRetry = viewModel::triggerFirmwareUpdateOrGetResult,
        onUpdateLater = onClose,
        onUpToDate = onUpToDate,
    )
}

@Preview
@Composable
private fun LockFirmwareUpdateScreenPreview(
    @PreviewParameter(LockFirmwareUpdatePreviewProvider::class) uiState: LockFirmwareUpdateUiState,
) {
    MainTheme {
        LockFirmwareUpdateScreen(
            uiState = uiState,
            onClose = {},
            onWifiContinue = {},
            onRetry = {},
            onUpdateLater = {},
            onUpToDate = {},
        )
    }
}

@Preview
@Composable
fun LockFirmwareUpdateStateSequencePreview() {
    // Built inside remember so the provider's sequence is turned into a list only once, not on
    // every recomposition driven by previewIndex.
    val states = remember { LockFirmwareUpdatePreviewProvider().values.toList() }
    var previewIndex by remember { mutableIntStateOf(0) }

    // Cycles through all preview states every three seconds
    LaunchedEffect(Unit) {
        while (true) {
            delay(3_000)
            // The modulo wraps the index back to the first state after the last one. For example,
            // with 5 states the index goes 3, 4, 0.
            previewIndex = (previewIndex + 1) % states.size
        }
    }

    MainTheme {
        LockFirmwareUpdateScreen(
            uiState = states[previewIndex],
            onClose = {},
            onWifiContinue = {},
            onRetry = {},
            onUpdateLater = {},
            onUpToDate = {},
        )
    }
}

@Composable
private fun LockFirmwareUpdateScreen(
    uiState: LockFirmwareUpdateUiState,
    onClose: () -> Unit,
    onWifiContinue: () -> Unit,
    onRetry: () -> Unit,
    onUpdateLater: () -> Unit,
    onUpToDate: () -> Unit,
) {
    // While enabled, this handler takes every back press and passes it to doNothing0 instead of
    // popping the screen. The user can leave only through the callbacks wired to the buttons or
    // through onUpToDate.
    BackHandler(
        enabled = true,
        onBack = doNothing0,
    )
    // Keyed on uiState, so the effect restarts on each state change and fires onUpToDate only when
    // the new state equals Success. Navigation happens here as a side effect because the Success
    // branch below draws nothing.
    LaunchedEffect(uiState) {
        if (uiState == LockFirmwareUpdateUiState.Success) {
            onUpToDate()
        }
    }
    // The animation is chosen by the state being entered, not the one being left. Entering an
    // error state uses the vertical transition, entering Ble fades, and every other target (Wifi,
    // Success) uses Transition.none.
    AnimatedContent(
        targetState = uiState,
        transitionSpec = {
            when (targetState) {
                LockFirmwareUpdateUiState.NetworkError,
                is LockFirmwareUpdateUiState.LowBattery,
                is LockFirmwareUpdateUiState.Failed,
                -> defaultVerticalTransition()

                LockFirmwareUpdateUiState.Ble -> Transition.defaultFadeTransition

                else -> Transition.none
            }
        },
        label = "LockFirmwareUpdateScreen",
    ) { state: LockFirmwareUpdateUiState ->
        when (state) {
            LockFirmwareUpdateUiState.Ble -> {
                LockFirmwareBleUpdatingScreen()
            }
            LockFirmwareUpdateUiState.Wifi -> {
                LockFirmwareWifiUpdatingScreen(onWifiContinue)
            }
            // Empty on purpose: while LaunchedEffect above calls onUpToDate, the content area
            // stays blank.
            LockFirmwareUpdateUiState.Success -> {
            }
            LockFirmwareUpdateUiState.NetworkError -> {
                // onRetry here is the view model's trigger method, so retrying after a network
                // error repeats the same request as the first launch.
                LockFirmwareNetworkErrorScreen(onClose, onRetry)
            }
            is LockFirmwareUpdateUiState.Failed -> {
                LockFirmwareUpdateFailedScreen(state.chipList, onRetry, onUpdateLater)
            }
            is LockFirmwareUpdateUiState.LowBattery -> {
                LockFirmwareLowBatteryErrorScreen(state.deviceName, onUpdateLater)
            }
            else -> {
            }
        }
    }
}

@Composable
private fun LockFirmwareBleUpdatingScreen() {
    // Only a background-colored Scaffold with an empty Column. The Ble state shows a blank screen
    // in the theme's background color.
    Scaffold(topBar = {}, containerColor = MainTheme.colors.background) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
        }
    }
}

@Composable
private fun LockFirmwareWifiUpdatingScreen(onContinue: () -> Unit) {
    Scaffold(topBar = {}, containerColor = MainTheme.colors.background) { innerPadding: PaddingValues ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PelneTroVerticalSpacer28()

            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.lock_firmware_update_wifi_content),
            )

            // This spacer and the one after the spinner have equal weight. They split the leftover
            // height evenly, which centers the spinner vertically between the text and the button
            // dock.
            Spacer(modifier = Modifier.weight(1f))

            PelneTroProgressSpinner(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = MainTheme.dimens.spacing20)
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.updating),
            )

            Spacer(modifier = Modifier.weight(1f))

            PelneTroButtonDock {
                PelneTroPrimaryButton(
                    text = stringResource(R.string.all_continue),
                    onClick = onContinue,
                )
            }
        }
    }
}

@Composable
private fun LockFirmwareLowBatteryErrorScreen(
    deviceName: String,
    onUpdateLater: () -> Unit,
) {
    // Back, close and tertiary actions are turned off, so "update later" is the only way out of
    // this state. deviceName is formatted into the message string.
    ErrorScreen(
        title = stringResource(R.string.universal_low_battery),
        message = stringResource(R.string.lock_firmware_update_error_low_battery, deviceName),
        textAlign = TextAlign.Center,
        showBack = false,
        showClose = false,
        showTertiary = false,
        primaryText = stringResource(R.string.all_update_later),
        onPrimaryClick = onUpdateLater,
    )
}

@Composable
private fun LockFirmwareUpdateFailedScreen(
    chipList: List<ChipInfo>,
    onTryAgain: () -> Unit,
    onUpdateLater: () -> Unit,
) {
    Scaffold(topBar = {}, containerColor = MainTheme.colors.background) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            PelneTroVerticalSpacer28()

            PelneTroParagraphMediumText(
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.lock_firmware_update_filed_content),
                textAlign = TextAlign.Center,
            )

            PelneTroVerticalSpacer20()

            LazyColumn {
                // Rows are built by index from the list size. An empty chipList shows no rows, but
                // the message and both buttons still appear.
                items(chipList.size) { index ->
                    PelneTroCompactItem(
                        title = chipList[index].chip.displayName,
                        trailingIconRes = Icons.EXCLAMATION_CIRCLE.resId,
                        trailingTint = MainTheme.colors.error,
                    )
                }
            }

            // The weighted spacer takes the remaining height, which pushes the button dock to the
            // bottom of the Column.
            Spacer(modifier = Modifier.weight(weight = 1f))

            PelneTroDoubleButtonDock(
                topButton = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_try_again),
                        onClick = onTryAgain,
                    )
                },
                botButton = {
                    PelneTroTertiaryButton(
                        text = stringResource(R.string.all_update_later),
                        onClick = onUpdateLater,
                    )
                },
            )
        }
    }
}
