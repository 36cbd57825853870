/*
 * Shows the no-region view with a retry action only while the state's region pair list is null; an
 * empty list shows nothing.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.runtime.Composable
import com.brabefen.luna.onboard.common.ui.NoRegionFoundView
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState

@Composable
fun NoRegionFoundContent(state: LoginScreenUIState, onRetry: () -> Unit) {
    if (state.regionCodePairList == null) NoRegionFoundView { onRetry() }
}
