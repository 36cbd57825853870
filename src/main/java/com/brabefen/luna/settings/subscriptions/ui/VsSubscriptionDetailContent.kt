/*
 * Builds a scrolling Compose screen from a Normal UI state and a TradeInfo, with every user action
 * handed in as a callback. The column runs top to bottom through a header image, the title, the
 * lock and house item, a coverage list built from tradeInfo.subscription.info, a divider and a
 * description, then an optional renewal notice and the bottom actions. Three checks of
 * isSubscriptionOwner together with subscriptionType decide whether the renewal notice appears,
 * which buttons appear, and whether a payment alert is drawn after the column.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionViewModel.SubscriptionStatus
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The title comes from normal.tradeInfo, while the coverage list and renewal days come from the
 * separate tradeInfo parameter, so keep both in sync when changing either source.
 */
class VsSubscriptionDetailContent(
    private val normal: VsDetailSubscriptionUiState.Normal,
    private val onPrimaryClick: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val tradeInfo: TradeInfo,
    private val onRenew: (String, String) -> Unit,
    private val onTradeInfoClick: (String, String, String, Float, String, String) -> Unit
) {

    /**
     * This must be called from a composable scope. Callers pass their scaffold insets as
     * paddingValues.
     */
    @Composable
    fun renderScreenContent(paddingValues: PaddingValues) {
        // verticalScroll comes before padding, so the insets apply inside the scrollable content
        // and scroll with it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // Height follows width at 1.5625:1, so a 360dp-wide screen gives a 230.4dp-tall image.
            // The image is decorative, so contentDescription is null and accessibility services
            // skip it.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.5625f),
                painter = painterResource(id = R.drawable.vs_subscription_detail),
                contentDescription = null
            )
            // A null title becomes an empty string, so the padded text slot still takes up space.
            PelneTroHeaderSmallText(
                text = normal.tradeInfo.title ?: "",
                modifier = Modifier
                    .padding(MainTheme.dimens.spacing16)
            )
            PelneTroLargeIconListItem(
                modifier = Modifier,
                title = normal.lockName,
                subtitle = normal.houseName,
                icon = Icons.DEVICE_YMK919
            )
            PelneTroHeaderSmallText(
                text = stringResource(R.string.video_streaming_lock_subscriptions_coverage),
                modifier = Modifier.padding(
                    top = MainTheme.dimens.spacing24,
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16
                )
            )

            // If subscription or info is null, no coverage rows are drawn and the header above
            // stands alone. Null entries still produce a row with a check icon and blank texts.
            tradeInfo.subscription?.info?.forEach { item ->
                Row(
                    modifier = Modifier
                        .padding(
                            top = MainTheme.dimens.spacing16,
                            start = MainTheme.dimens.spacing16,
                            end = MainTheme.dimens.spacing16
                        )
                ) {
                    Icon(
                        painter = painterResource(id = Icons.CHECK.resId),
                        contentDescription = null
                    )
                    // The start padding separates the texts from the check icon. The end padding
                    // on each text keeps wrapped lines off the right edge.
                    Column(
                        modifier = Modifier
                            .padding(
                                start = MainTheme.dimens.spacing16
                            )
                    ) {
                        PelneTroLabelMediumText(
                            text = item?.title ?: "",
                            modifier = Modifier.padding(
                                top = spacing4,
                                end = MainTheme.dimens.spacing16,
                                bottom = spacing6
                            )
                        )
                        PelneTroParagraphMediumText(
                            text = item?.label ?: "",
                            color = MainTheme.colors.contentSecondary,
                            modifier = Modifier.padding(
                                end = MainTheme.dimens.spacing16
                            ),
                        )
                    }
                }
            }
            Divider(
                color = MainTheme.colors.borderDivider,
                modifier = Modifier.padding(
                    MainTheme.dimens.spacing16
                )
            )
            PelneTroParagraphSmallText(
                text = stringResource(R.string.video_streaming_lock_detail_description),
                color = MainTheme.colors.contentSecondary,
                modifier = Modifier.padding(
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16
                )
            )

            // The notice appears only when the owner must renew, matching the Renew button below.
            // tradeInfo.days is formatted into the string resource, so days = 30 passes "30".
            if (normal.isSubscriptionOwner && normal.subscriptionType == SubscriptionStatus.RENEW) {
                Row(
                    modifier = Modifier
                        .padding(MainTheme.dimens.spacing16)
                        .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
                        .background(MainTheme.colors.backgroundSecondary),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = Icons.INFO_CIRCLE.resId),
                        contentDescription = null,
                        modifier = Modifier.padding(
                            start = MainTheme.dimens.spacing16
                        )
                    )
                    PelneTroParagraphSmallText(
                        text = stringResource(
                            id = R.string.video_streaming_lock_renew_subscription_description,
                            tradeInfo.days.toString()
                        ),
                        modifier = Modifier.padding(
                            top = MainTheme.dimens.spacing16,
                            start = spacing10,
                            end = MainTheme.dimens.spacing16,
                            bottom = MainTheme.dimens.spacing16
                        )
                    )
                }
            }
            // The padding is applied before the height, so the Spacer reserves 64dp in total (48 +
            // 16) between the content and the action buttons.
            Spacer(
                modifier = Modifier
                    .padding(bottom = MainTheme.dimens.spacing16)
                    .height(MainTheme.dimens.spacing48)
                    .fillMaxWidth(),
            )

            // Only an owner whose status is RENEW gets the two-button dock. Every other status,
            // including null, and every non-owner gets only the help action.
            if (normal.isSubscriptionOwner) {
                when (normal.subscriptionType) {
                    SubscriptionStatus.RENEW -> {
                        // The top button triggers onRenew using data from normal. The bottom
                        // button routes to onHelpClick.
                        PelneTroDoubleButtonDock(
                            modifier = Modifier,
                            topButton = { RenewButtonContent(onRenew, normal) },
                            botButton = { HelpButtonContent(onHelpClick) }
                        )
                    }

                    else -> {
                        GetHelp(onHelpClick)
                    }
                }
            } else {
                GetHelp(onHelpClick)
            }

        }

        // This block sits outside the Column, so the alert is not part of the scrolling content.
        // It shows only for owners whose status is NEEDED_PAY or PAYED_EXCEPTION_SUBSCRIPTION.
        if (normal.isSubscriptionOwner && (
                    normal.subscriptionType == SubscriptionStatus.NEEDED_PAY ||
                            normal.subscriptionType == SubscriptionStatus.PAYED_EXCEPTION_SUBSCRIPTION
                    )
        ) {
            // The !! cannot fail here, because the condition above has already matched
            // subscriptionType against two non-null values. Cancelling calls onPrimaryClick,
            // finishing calls onDismiss, contacting support calls onHelpClick, and continuing the
            // payment goes through a TradeInfoClickAction built from onTradeInfoClick and normal.
            PaymentInformationAlert(
                onCancelPayment = onPrimaryClick,
                onFinish = onDismiss,
                onContactUs = onHelpClick,
                onContinuePayment = TradeInfoClickAction(onTradeInfoClick, normal),
                orderStatus = normal.subscriptionType!!,
                tradeInfo = tradeInfo
            )
        }
    }
}
