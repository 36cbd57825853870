package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.Composable
import com.brabefen.luna.onboard.common.ui.NoRegionFoundView
import com.brabefen.luna.onboard.forgotpwd.vm.ForgotMyPwdUiState

/**
 * Over the region list: the "no region found" retry when the countries could not be loaded.
 */
@Composable
internal fun RegionPopupContent(uiState: ForgotMyPwdUiState, onRetry: () -> Unit) {
    if (uiState.countryList.isNullOrEmpty()) {
        NoRegionFoundView(onTryAgain = onRetry)
    }
}
