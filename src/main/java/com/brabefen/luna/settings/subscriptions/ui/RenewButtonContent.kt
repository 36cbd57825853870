/*
 * Shows a primary renew button whose click hands onRenew the config id and product code from the
 * Normal state.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

@Composable
fun RenewButtonContent(
    onRenew: (String, String) -> Unit,
    normal: VsDetailSubscriptionUiState.Normal
) {
    PelneTroPrimaryButton(
        text = stringResource(R.string.video_streaming_lock_detail_renew_subscription),
        onClick = RenewClickAction(onRenew, normal)
    )
}
