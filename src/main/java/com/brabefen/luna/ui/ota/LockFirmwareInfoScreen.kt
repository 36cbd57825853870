/*
 * Shows the firmware versions of a lock's chips and lets the user start a firmware update check.
 * The view model's firmware info state is collected, mapped to a LockFirmwareInfoUiState, and
 * passed down to a stateless content composable. That composable swaps between a loading screen,
 * the chip list and a network error screen. The back, retry and update-check actions come in as
 * lambdas, so the content can also be previewed with no-op callbacks.
 */
package com.brabefen.luna.ui.ota

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultVerticalTransition
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.ota.modal.ChipInfo
import com.brabefen.luna.ui.ota.modal.mapToInfoUiState
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons

@Composable
fun LockFirmwareInfoScreen(
    onBack: () -> Unit,
    onCheckFirmwareUpdate: () -> Unit,
    viewModel: LockFirmwareUpdateViewModel
) {
    // Collection follows the lifecycle, so updates are not collected while the screen is below the
    // started state.
    val state by
        viewModel.firmwareInfoState.collectAsStateWithLifecycle()

    // The Unit key makes this recheck run once each time the screen enters composition, not on
    // every recomposition triggered by state changes.
    LaunchedEffect(Unit) { viewModel.recheckFirmware() }
    // Retry on the error screen reuses the same recheckFirmware call that runs on entry.
    LockFirmwareInfoContent(
        state.mapToInfoUiState(),
        onBack,
        onRecheck = viewModel::recheckFirmware,
        onCheckFirmwareUpdate
    )
}

@Composable
private fun LockFirmwareInfoContent(
    state: LockFirmwareInfoUiState,
    onBack: () -> Unit,
    onRecheck: () -> Unit,
    onCheckFirmwareUpdate: () -> Unit
) {
    // The system back press is intercepted only while the error screen is showing and goes to
    // doNothing0. In the loading and list states, back is not intercepted here.
    BackHandler(state is LockFirmwareInfoUiState.NetworkError, doNothing0)
    // Only a change into NetworkError animates, with the vertical transition. Changes to Loading
    // or Normal switch without animation.
    AnimatedContent(
        targetState = state,
        transitionSpec = {
            if (targetState == LockFirmwareInfoUiState.NetworkError)
                defaultVerticalTransition()
            else Transition.none
        },
        label = "LockFirmwareInfoScreen"
    ) { targetState ->
        when (targetState) {
            // The loading screen keeps a back action, so the user can leave while the check is
            // still running.
            LockFirmwareInfoUiState.Loading -> {
                LockFirmwareLoadingScreen(onBack)
            }

            is LockFirmwareInfoUiState.Normal -> {
                LockFirmwareChipList(targetState.chipList, onBack, onCheckFirmwareUpdate)
            }

            // The error screen closes through onBack and retries through onRecheck.
            LockFirmwareInfoUiState.NetworkError -> LockFirmwareNetworkErrorScreen(
                onClose = onBack,
                onRetry = onRecheck
            )

            else -> {}
        }
    }
}

@Composable
private fun LockFirmwareChipList(
    list: List<ChipInfo>,
    onBack: () -> Unit,
    onCheckFirmwareUpdate: () -> Unit
) {
    Scaffold(topBar = {
        PelneTroTopBar(
            title = stringResource(id = R.string.universal_firmware_version),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack,
        )
    }) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            PelneTroVerticalSpacer28()
            LazyColumn {
                items(list) { info ->
                    PelneTroCompactItem(
                        title = info.chip.displayName,
                        subtitle = info.currentVersion
                    )
                }
            }
            // The weighted spacer takes the leftover height in the Column, which pushes the button
            // dock to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            PelneTroButtonDock {
                PelneTroPrimaryButton(
                    text = stringResource(R.string.all_check_for_updates),
                    onClick = onCheckFirmwareUpdate
                )
            }

        }
    }
}

/**
 * The preview provider supplies each UI state, and every callback is a no-op.
 */
@Preview
@Composable
private fun LockFirmwareInfoScreenPreview(
    @PreviewParameter(LockFirmwareInfoPreviewProvider::class)
    state: LockFirmwareInfoUiState
) {
    LockFirmwareInfoContent(state, {}, {}, {})
}

@Composable
private fun LockFirmwareLoadingScreen(onBack: () -> Unit) {
    ProgressScreen(
        title = stringResource(R.string.universal_firmware_version),
        progressMessage = stringResource(R.string.universal_loading),
        showBackNavigation = true,
        onBack = onBack
    )
}
