/*
 * Shows a confirmation screen after a completed payment. It has a check icon, a sentence naming
 * the plan and the lock, and rows for plan, price and purchase date taken from the given
 * TradeInfo, with a continue button docked at the bottom. The composable keeps no state of its
 * own. The back press is caught and ignored, so the screen is left only through onContinueClicked,
 * which receives the trade's title and trade number.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.settings.subscriptions.SubscriptionUtils
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer160
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun PaymentSuccessScreen(
    onContinueClicked: (appName: String, tradeNo: String) -> Unit,
    tradeInfo: TradeInfo,
    lockName: String
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The system-bar insets padding keeps the content clear of the status and navigation bars,
        // and innerPadding is then applied to the Column.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PelneTroVerticalSpacer160()
                PelneTroIcon(
                    modifier = Modifier.size(MainTheme.dimens.spacing64),
                    icon = Icons.CHECK_CIRCLE,
                    tint = MainTheme.colors.contentPositive
                )
                PelneTroVerticalSpacer48()
                // A null title is replaced by an empty string here, so the sentence still formats
                // with lockName as its second argument.
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.video_streaming_lock_payment_success_description, tradeInfo.title ?: "", lockName)
                )
                PelneTroVerticalSpacer48()

                PelneTroCompactItem(title = stringResource(R.string.video_streaming_lock_payment_plan_type), subtitle = tradeInfo.title)
                // The price text is the amount and amountType joined by one space.
                PelneTroCompactItem(
                    title = stringResource(R.string.video_streaming_lock_payment_price),
                    subtitle = "${tradeInfo.amount} ${tradeInfo.amountType}"
                )
                // Any subscribeAt of zero or below falls back to the current device time. For
                // example, a subscribeAt of 0 shows today's date instead of the timestamp-zero
                // date.
                val subscribedDate = if (tradeInfo.subscribeAt > 0)
                    SubscriptionUtils.convertTimestampToDateCompat(tradeInfo.subscribeAt)
                else
                    SubscriptionUtils.convertTimestampToDateCompat(System.currentTimeMillis())
                PelneTroCompactItem(title = stringResource(R.string.video_streaming_lock_payment_purchase_date), subtitle = subscribedDate)


                // The weight only works because the Column fills the full height, so the spacer
                // can take the height that is left over.
                Spacer(modifier = Modifier.weight(1f)) // Spacer to push button below
                PelneTroButtonDock(modifier = Modifier) {
                    // Null title or tradeNo values reach the callback as empty strings, so the
                    // callback never receives null.
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        onClick = { onContinueClicked(tradeInfo.title ?: "", tradeInfo.tradeNo ?: "") }
                    )
                }
            }
        }
    }

    // While this screen is composed, BackHandler consumes the system back press, so back does
    // nothing here.
    BackHandler { /* do nothing */ }
}
