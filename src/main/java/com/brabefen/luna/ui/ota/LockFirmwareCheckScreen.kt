/*
 * Shows the lock firmware check flow. The screen collects the view model's firmware info state,
 * maps it to a check UI state, and passes it to a stateless content composable. That composable
 * hands the UpToDate and Updating states to navigation callbacks. It draws the checking, error and
 * update-available states through an animated switch. Retry goes back to the view model's
 * recheckFirmware, and every other action is a callback supplied by the caller.
 */
package com.brabefen.luna.ui.ota

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.ota.modal.mapToCheckUiState
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.MainTheme

@Composable
fun LockFirmwareCheckScreen(
    viewModel: LockFirmwareUpdateViewModel,
    onClose: () -> Unit,
    onLater: () -> Unit,
    onUpdating: () -> Unit,
    onUpToDate: () -> Unit,
    onInstallUpdates: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen picks up the latest state again when it resumes.
    val firmwareInfoState by viewModel.firmwareInfoState.collectAsStateWithLifecycle()
    // The mapping runs on every recomposition, so the content always sees the state derived from
    // the most recent firmware info value.
    LockFirmwareCheckContent(
        firmwareInfoState.mapToCheckUiState(),
        onClose = onClose,
        onRetry = viewModel::recheckFirmware,
        onLater = onLater,
        onUpdating = onUpdating,
        onUpToDate = onUpToDate,
        onInstallUpdates = onInstallUpdates
    )
}

/**
 * Renders the content once for each state the provider supplies, with no-op callbacks, so no view
 * model is needed.
 */
@Preview
@Composable
fun LockFirmwareCheckPreview(
    @PreviewParameter(LockFirmwareCheckPreviewProvider::class) uiState: LockFirmwareCheckUiState
) {
    MainTheme {
        LockFirmwareCheckContent(
            uiState,
            onClose = {},
            onRetry = {},
            onLater = {},
            onUpdating = {},
            onUpToDate = {},
            onInstallUpdates = {}
        )
    }
}

@Composable
fun LockFirmwareCheckContent(
    uiState: LockFirmwareCheckUiState,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onLater: () -> Unit,
    onUpdating: () -> Unit,
    onUpToDate: () -> Unit,
    onInstallUpdates: () -> Unit
) {
    // Back navigation is swallowed while the check flow is shown
    BackHandler(true, doNothing0)

    // Keyed on uiState, the effect restarts only when the state changes by equality. For example,
    // going from Checking to UpToDate calls onUpToDate once, and later recompositions with the
    // same UpToDate value do not call it again.
    LaunchedEffect(uiState) {
        when (uiState) {
            LockFirmwareCheckUiState.UpToDate -> onUpToDate()
            LockFirmwareCheckUiState.Updating -> onUpdating()
            else -> {}
        }
    }

    // The target state picks the transition. Switching to CheckError or NetworkError uses the
    // default vertical transition, and any other target uses Transition.none.
    AnimatedContent(
        uiState,
        transitionSpec = {
            when (targetState) {
                LockFirmwareCheckUiState.CheckError,
                LockFirmwareCheckUiState.NetworkError -> defaultVerticalTransition()
                else -> Transition.none
            }
        },
        label = "LockFirmwareCheckScreen"
    ) { state ->
        when (state) {
            // UpToDate and Updating fall through to the empty else branch and draw nothing,
            // because the effect above hands them to navigation.
            LockFirmwareCheckUiState.Checking -> LockFirmwareCheckingScreen()
            // A failed check offers retry, or postponing the update through onLater.
            LockFirmwareCheckUiState.CheckError -> LockFirmwareCheckErrorScreen(
                onRetry = onRetry,
                onLater = onLater
            )
            // A network error offers close instead of postponing, and retry calls recheckFirmware
            // again.
            LockFirmwareCheckUiState.NetworkError -> LockFirmwareNetworkErrorScreen(
                onClose = onClose,
                onRetry = onRetry
            )
            is LockFirmwareCheckUiState.UpdateAvailable -> LockFirmwareUpdateAvailableScreen(
                state,
                onInstallUpdates = onInstallUpdates,
                onLater = onLater
            )
            else -> {}
        }
    }
}

@Composable
fun LockFirmwareCheckingScreen() {
    // The checking state shows only progress text, with the image placeholder turned off.
    ProgressScreen(
        title = stringResource(R.string.all_checking_updates),
        progressMessage = stringResource(R.string.universal_checking_for_updates),
        showImagePlaceholder = false
    )
}

@Composable
fun LockFirmwareCheckErrorScreen(onRetry: () -> Unit, onLater: () -> Unit) {
    // The error texts are centred, and back is hidden; retry is the primary action and update
    // later the tertiary one.
    ErrorScreen(
        title = stringResource(id = R.string.all_error),
        message = stringResource(R.string.lock_firmware_update_error_checking),
        textAlign = TextAlign.Center,
        onPrimaryClick = onRetry,
        onTertiaryClick = onLater,
        primaryText = stringResource(R.string.all_try_again),
        tertiaryText = stringResource(R.string.all_update_later),
        showClose = true,
        showBack = false,
    )
}

@Composable
fun LockFirmwareUpdateAvailableScreen(
    update: LockFirmwareCheckUiState.UpdateAvailable,
    onInstallUpdates: () -> Unit,
    onLater: () -> Unit
) {
    // The empty topBar leaves no app bar. innerPadding still keeps the column clear of the
    // scaffold's insets.
    Scaffold(topBar = {}, containerColor = MainTheme.colors.background) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            PelneTroVerticalSpacer28()
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.lock_firmware_update_available_content),
                textAlign = TextAlign.Center,
            )
            PelneTroVerticalSpacer16()
            // Draws one compact row per entry in chipList, titled with the chip's displayName. An
            // empty list draws no rows but keeps both buttons.
            LazyColumn {
                items(update.chipList) { info ->
                    PelneTroCompactItem(title = info.chip.displayName)
                }
            }
            // The weighted spacer takes the leftover height, which pins the button dock to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            PelneTroDoubleButtonDock(
                topButton = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.ota_update_available_action_install_updates),
                        onClick = onInstallUpdates
                    )
                },
                botButton = {
                    PelneTroTertiaryButton(
                        text = stringResource(R.string.all_update_later),
                        onClick = onLater
                    )
                }
            )
        }
    }
}
