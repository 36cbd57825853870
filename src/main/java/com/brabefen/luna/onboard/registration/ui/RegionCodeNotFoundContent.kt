/*
 * Composable that shows NoRegionFoundView, with onRetry as its retry action, only when the state's
 * regionCodePairList is null. Any non-null list, even an empty one, renders nothing.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.runtime.Composable
import com.brabefen.luna.onboard.common.ui.NoRegionFoundView
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState

@Composable
fun RegionCodeNotFoundContent(state: SetupCreateAccountUiState, onRetry: () -> Unit) {
    when (state.regionCodePairList) {
        null -> NoRegionFoundView(onRetry)
        else -> {}
    }
}
