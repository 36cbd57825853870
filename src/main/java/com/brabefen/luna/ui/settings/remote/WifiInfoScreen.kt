/*
 * Shows a Wi-Fi connection details screen. WifiInfoRoute collects the view model's UI state and
 * passes it to WifiInfoScreen, which switches between a progress screen, a details screen and an
 * error screen. The details screen lists the network name and a signal label chosen from the
 * numeric strength. Retry on the error screen calls back into the view model's onRetry, and every
 * back or close action uses the caller's onBack.
 */
package com.brabefen.luna.ui.settings.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun WifiInfoRoute(viewModel: WifiInfoViewModel, onBack: () -> Unit) {
    // Collection runs only while the lifecycle is at least started, and each new state emitted by
    // the view model recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    WifiInfoScreen(
        uiState = uiState,
        onBack = onBack,
        onRetry = viewModel::onRetry
    )
}

@Composable
private fun WifiInfoScreen(uiState: WifiInfoUiState, onBack: () -> Unit, onRetry: () -> Unit) {
    when (uiState) {
        WifiInfoUiState.Loading -> ProgressScreen(
            title = stringResource(R.string.universal_wifi_connection),
            progressMessage = stringResource(R.string.loading),
            onBack = onBack,
            showBackNavigation = true
        )

        is WifiInfoUiState.Normal -> NormalScreen(normal = uiState, onBack = onBack)
        // Only the close control is shown, and it navigates back; the primary button asks the view
        // model to load again.
        WifiInfoUiState.LoadFailed -> ErrorScreen(
            title = stringResource(R.string.general_error_title),
            message = stringResource(R.string.network_error_dialog_content_v2),
            primaryText = stringResource(R.string.all_try_again),
            onPrimaryClick = onRetry,
            onCloseClick = onBack,
            showBack = false,
            showClose = true
        )
    }
}

@Composable
private fun NormalScreen(normal: WifiInfoUiState.Normal, onBack: () -> Unit) {
    // Picks the quality label for the current signal strength; no value means unknown
    val signal by remember(normal.signalStrength) {
        // Because remember is keyed on signalStrength, a new strength value rebuilds the cached
        // label.
        derivedStateOf {
            // The two ranges overlap at -65, and the first test wins, so -65 gives the good label
            // and -70 gives poor. Null, values above 0 and values below -100 fall through to
            // unknown.
            if (normal.signalStrength in -65..0)
                R.string.telemetry_bridge_signal_good
            else if (normal.signalStrength in -100..-65)
                R.string.telemetry_bridge_signal_poor
            else R.string.unknown
        }
    }
    MainTheme {
        Scaffold(topBar = {
            PelneTroTopBar(
                navIcon = Icons.ARROW_LEFT.resId,
                title = stringResource(R.string.universal_wifi_connection), onNavClick = onBack
            )
        }) {
            // The Scaffold's content padding is applied here, so the list starts below the top
            // bar.
            Column(
                modifier = Modifier.padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroVerticalSpacer16()
                // A null network name shows the unknown text instead.
                PelneTroCompactItem(
                    title = stringResource(R.string.wifi_connected_to),
                    subtitle = normal.ssid ?: stringResource(R.string.unknown),
                )
                // The chosen label resource is formatted with the strength value, or with the
                // unknown text when the strength is null.
                PelneTroCompactItem(
                    title = stringResource(R.string.wifi_signal_strength),
                    subtitle = stringResource(signal, normal.signalStrength ?: stringResource(R.string.unknown)),
                )
            }
        }
    }
}

@Composable
@Preview
private fun WifiInfoPreview(
    @PreviewParameter(WifiInfoPreviewProvider::class) uiState: WifiInfoUiState
) {
    // Each state from WifiInfoPreviewProvider renders with no-op callbacks, so back and retry do
    // nothing in previews.
    MainTheme {
        WifiInfoScreen(
            uiState = uiState,
            onBack = { },
            onRetry = { },
        )
    }
}
