/*
 * Supplies four sample states for Compose previews: loading, load failure, and two normal states
 * that differ in SSID and signal strength (-50 and -67).
 */
package com.brabefen.luna.ui.settings.remote

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class WifiInfoPreviewProvider(
    override val values: Sequence<WifiInfoUiState> = sequenceOf(
        WifiInfoUiState.Loading,
        WifiInfoUiState.LoadFailed,
        WifiInfoUiState.Normal(ssid = "Test Good", signalStrength = -50),
        WifiInfoUiState.Normal(ssid = "Test Pool", signalStrength = -67),
    ),
) : PreviewParameterProvider<WifiInfoUiState>
