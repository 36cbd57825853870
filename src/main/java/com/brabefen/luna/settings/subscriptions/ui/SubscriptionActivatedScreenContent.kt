/*
 * Shows only a top bar titled with the subscription result string; unlike the other screens it
 * takes no padding and draws no body.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object SubscriptionActivatedScreenContent {

    val instance: @Composable () -> Unit = {
        content()
    }

    @Composable
    private fun content() {
        PelneTroTopBar(
            title = stringResource(R.string.video_streaming_lock_subscription_result_title),
        )
    }
}
