/*
 * Builds the rows of a lazy list for a lock's subscriptions: one header item, then one bordered
 * card per subscription entry. The builder is itself a function of LazyListScope, so a caller can
 * pass it wherever such a lambda is expected, and invoking it adds the items. All displayed data
 * comes from the Normal state captured at construction. Clicks are not handled here but passed
 * through to each card's item composable.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionUiState
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.listItem.LargeHeaderIcon
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Holds the state and the click callback fixed for its lifetime, so a new builder is needed to
 * show changed state.
 */
internal class SubscriptionItemsBuilder(
    private val normal: VsOverviewSubscriptionUiState.Normal,
    private val onSubscriptionClick: (String, String) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Only adds items to the given scope; nothing is drawn until the lazy list composes them.
     */
    override fun invoke(listScope: LazyListScope) {
        listScope.addSubscriptionItems()
    }

    private fun LazyListScope.addSubscriptionItems() {
        // Used only for its size and by index, so its order is the order of the cards.
        val subscription = normal.subscription
        // The title, icon, lock name and house name all sit in this single item, so they scroll as
        // one unit.
        item {
            PelneTroHeaderSmallText(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.video_streaming_lock_subscriptions_center),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LargeHeaderIcon(
                        icon = Icons.DEVICE_YMK919
                    )
                }
                Column(
                    modifier = Modifier.padding(top = SpacingL),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    PelneTroLabelMediumText(
                        modifier = Modifier.padding(bottom = MainTheme.dimens.spacing4),
                        text = normal.lockName,
                    )
                    PelneTroParagraphSmallText(text = normal.houseName, color = MainTheme.colors.contentSecondary)
                    Divider(
                        modifier = Modifier.padding(top = SpacingL),
                        color = MainTheme.colors.borderDivider
                    )
                }
            }

        }
        // Adds one item per entry by index; an empty list leaves only the header item.
        items(subscription.size) { index ->
            val list = subscription[index]
            // The same rounded shape is given to the background and the card, so the fill stays
            // inside the bordered corners. With zero elevation the border alone outlines each
            // card. Padding is on the start, top and end only, so cards are spaced by the top
            // padding of the next card.
            Card(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing16,
                        end = MainTheme.dimens.spacing16
                    )
                    .background(
                        color = MainTheme.colors.backgroundPrimary,
                        shape = RoundedCornerShape(MainTheme.dimens.spacing12),
                    ),
                shape = RoundedCornerShape(MainTheme.dimens.spacing12),
                border = BorderStroke(SpacingXxs, MainTheme.colors.borderDivider),
                elevation = 0.dp,
            ) {
                // Passes the callback on unchanged; which two strings it receives is decided
                // inside the item composable.
                SubscriptionOverviewItem(list, onSubscriptionClick)
            }
        }
    }

}
