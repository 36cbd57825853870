/*
 * Renders one lazy-list row for a campaign by index and turns the row's click into an (id, link)
 * callback.
 */
package com.brabefen.luna.iam

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Every row shares the same campaign list and the same read-state flag.
 */
class ItemContent(
    private val campaigns: List<Campaign>,
    private val campaignState: MutableState<Boolean>,
    private val onCampaignClick: (String, String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside the list throws.
        val campaign = campaigns[index]
        // The handler is rebuilt only when the click callback or the campaign changes.
        val campaignHandler = remember(onCampaignClick, campaign) { CampaignClickHandler(onCampaignClick, campaign) }
        CampaignItem(
            campaign = campaign,
            readState = campaignState,
            onClick = campaignHandler
        )
    }
}
