package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AutoUnlockTypeSelectionScreen(
    viewModel: AutoUnlockTypeSelectionViewModel,
    onBackPressed: () -> Unit,
    navigateToAutoUnlockSetupWizard: () -> Unit,
    navigateToAutoUnlockSettings: () -> Unit,
    onAtATimeSelected: () -> Unit
) {
    val uiState = viewModel.uiState.collectAsState()
    // Kept outside uiState so the last reported value survives later state changes. It stays false
    // until LockStateObtained arrives.
    val bleConnected = remember { mutableStateOf(false) }
    // Keyed on the state value, so the effect reruns on every new state. Before each rerun and
    // when the screen leaves composition, onDispose calls viewModel.reset().
    DisposableEffect(uiState.value) {
        when (uiState.value) {
            AutoUnlockTypeSelectionUIState.Initialization -> {
                // nothing to do while initializing
            }
            AutoUnlockTypeSelectionUIState.NavigateToAutoUnlockProximitySetUpWizard ->
                navigateToAutoUnlockSetupWizard()
            AutoUnlockTypeSelectionUIState.NavigateToProximityAutoUnlockSettings ->
                navigateToAutoUnlockSettings()
            AutoUnlockTypeSelectionUIState.ErrorInitializingLock ->
                // In case something went wrong, just go back
                onBackPressed()
            is AutoUnlockTypeSelectionUIState.LockStateObtained ->
                bleConnected.value = (uiState.value as AutoUnlockTypeSelectionUIState.LockStateObtained).bleConnected
        }
        onDispose {
            viewModel.reset()
        }
    }
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = bleConnected.value,
        onBackPressed = onBackPressed,
        onArriveAtHomeSelected = {
            viewModel.navigateToProximityAutoUnlock()
        },
        onAtATimeSelected = onAtATimeSelected
    )
}

@Composable
fun AutoUnlockTypeSelectionScreenContent(
    bleConnected: Boolean,
    onBackPressed: () -> Unit,
    onArriveAtHomeSelected: () -> Unit,
    onAtATimeSelected: () -> Unit
) {
    MainTheme {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.au_title),
                    leftIconResId = Icons.ARROW_LEFT.resId,
                    leftIconOnClickCallback = onBackPressed
                )
            },
            content = { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The arrive-at-home option is disabled while bleConnected is true.
                    PelneTroListItem(
                        title = stringResource(R.string.au_option_arrive_at_home_title),
                        subtitle = stringResource(R.string.au_option_arrive_at_home_description),
                        containerIsDisabled = bleConnected,
                        onClickCallback = onArriveAtHomeSelected
                    )
                    // The at-a-time option has no bleConnected check, so it stays enabled in both
                    // cases.
                    PelneTroListItem(
                        title = stringResource(R.string.au_option_at_a_time_title),
                        subtitle = stringResource(R.string.au_option_at_a_time_description),
                        onClickCallback = onAtATimeSelected
                    )
                }
            }
        )
    }
}

/**
 * This preview and the next one show the arrive-at-home option enabled and disabled.
 */
@Preview
@Composable
fun previewNoBleContent() {
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = false,
        onBackPressed = {},
        onArriveAtHomeSelected = {},
        onAtATimeSelected = {}
    )
}

@Preview
@Composable
fun previewContent() {
    AutoUnlockTypeSelectionScreenContent(
        bleConnected = true,
        onBackPressed = {},
        onArriveAtHomeSelected = {},
        onAtATimeSelected = {}
    )
}
