/*
 * Renders one subscription offer as a vertical card: a title row with an optional recommended
 * badge, a divider, the price, a billing-period line, a checklist of tag strings and a button dock
 * at the bottom. Every value shown is read from the passed SubscriptionList, and the composable
 * keeps no state of its own, so it redraws purely from its inputs. The onSubscribe callback is
 * never called here; it is handed on, together with the list, to SubscribeButtonContent, which
 * decides what the two String arguments carry.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.SubscriptionDuration
import com.brabefen.luna.model.subscription.SubscriptionList
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun SubscriptionOverviewItem(
    list: SubscriptionList,
    onSubscribe: (String, String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The end padding uses the 8 spacing while start uses 16, so the badge sits closer to the
        // right edge than the title does to the left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing8,
                    bottom = MainTheme.dimens.spacing16,

                    ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )
        {
            // weight(1f) gives the title only the width left over after the badge is measured, so
            // a long title is cut to one line with an ellipsis instead of pushing the badge off
            // the row.
            PelneTroHeaderSmallText(
                Modifier.weight(1f),
                list.title ?: "",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Comparing with true lets a null recommend value hide the badge just as false does.
            if (list.recommend == true) PelneTroLabelSmallText(
                modifier = Modifier
                    .background(MainTheme.colors.contentAccent, shape = RoundedCornerShape(MainTheme.dimens.spacing16))
                    .padding(
                        horizontal = MainTheme.dimens.spacing8,
                        vertical = MainTheme.dimens.spacing4
                    ),
                text = stringResource(id = R.string.video_streaming_lock_overview_subscriptions_recommended),
                color = Color.White
            )
        }
        Divider(color = MainTheme.colors.borderDivider)
        Row(
            modifier = Modifier
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing16,
                    bottom = MainTheme.dimens.spacing8,
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The price is plain concatenation with a single space, so amount "9.99" and
            // amountType "EUR" show as "9.99 EUR".
            PelneTroHeaderSmallText(Modifier, text = list.amount + " " + list.amountType)
        }
        // Maps the duration to a localized per-period text; any value not listed here falls to the
        // else branch and yields an empty string, so the paragraph below still takes its padding
        // but shows no text.
        val textDuration = when (list.subscriptionDuration) {
            SubscriptionDuration.MONTH -> stringResource(id = R.string.subscription_per_month)
            SubscriptionDuration.QUARTER -> stringResource(id = R.string.subscription_per_quarter)
            SubscriptionDuration.YEAR -> stringResource(id = R.string.subscription_per_year)
            else -> ""
        }
        PelneTroParagraphSmallText(
            modifier = Modifier.padding(
                start = MainTheme.dimens.spacing16,
                bottom = MainTheme.dimens.spacing16,
            ),
            textDuration
        )
        Column(
            modifier = Modifier.padding(
                start = MainTheme.dimens.spacing16,
                end = MainTheme.dimens.spacing16,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null tag list skips the loop and leaves this column empty; otherwise each entry
            // gets one row, and a null entry shows an empty text beside its check icon.
            list.tag?.forEach {
                Row(
                    modifier = Modifier.padding(
                        bottom = MainTheme.dimens.spacing8,
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services, so only the tag text beside it is announced.
                    Icon(painter = painterResource(id = Icons.CHECK.resId), contentDescription = null)
                    PelneTroParagraphSmallText(
                        modifier = Modifier.padding(
                            start = SpacingM,
                            top = SpacingS,
                            bottom = SpacingXs,
                        ),
                        text = it ?: "",
                        color = MainTheme.colors.contentSecondary
                    )
                }
            }
        }
        // The button dock is placed last in the column, so it always follows the tag list however
        // many rows that list has.
        PelneTroButtonDock(
            buttons = { SubscribeButtonContent(onSubscribe = onSubscribe, list) }
        )
    }
}
