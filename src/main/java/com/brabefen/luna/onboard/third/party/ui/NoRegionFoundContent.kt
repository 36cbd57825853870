/*
 * Shows the no-region view, with its retry action, only while the state's region code pair list is
 * empty.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.Composable
import com.brabefen.luna.onboard.common.ui.NoRegionFoundView
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState

@Composable
internal fun NoRegionFoundContent(
    uiState: ThirdPartySecurityInfoUiState,
    onRetry: () -> Unit
) {
    // A non-empty list emits nothing here.
    if (uiState.regionCodePairList.isEmpty()) {
        NoRegionFoundView(onTryAgain = onRetry)
    }
}
