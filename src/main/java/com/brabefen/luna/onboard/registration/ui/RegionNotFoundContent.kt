/*
 * Composable that shows NoRegionFoundView with the retry callback only when state.regionList is
 * null. A non-null list, including an empty one, draws nothing.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.runtime.Composable
import com.brabefen.luna.onboard.common.ui.NoRegionFoundView
import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountUiState

@Composable
fun RegionNotFoundContent(state: SetupCreateAccountUiState, onRetry: () -> Unit) {
    when (state.regionList) {
        null -> NoRegionFoundView(onRetry)
        else -> {}
    }
}
