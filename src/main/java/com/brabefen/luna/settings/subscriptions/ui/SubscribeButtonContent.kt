package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.SubscriptionList
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Subscribe button of one plan card. A null id or product code is passed on as an empty string,
 * as in the overview list.
 */
@Composable
fun SubscribeButtonContent(
    onSubscribe: (String, String) -> Unit,
    list: SubscriptionList
) {
    PelneTroPrimaryButton(
        text = stringResource(R.string.video_streaming_lock_subscription),
        onClick = { onSubscribe(list.id ?: "", list.productCode ?: "") }
    )
}
