/*
 * Chooses the screen body from the network state, as a composable that receives the scaffold's
 * padding through invoke, which simply calls renderBody. In the Processing and Idle states, a
 * full-size column shows the campaign list, plus a consent footer under it in the Idle state only.
 * EmptyResponse shows a fetch error with a retry action, and every other state draws nothing. The
 * campaign click callback and the shared read-state flag pass unchanged to the list.
 */
package com.brabefen.luna.iam

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues

/**
 * All inputs are fixed at construction, so a new state needs a new instance.
 */
class ScreenBodyContent(
    private val networkState: NetworkState,
    private val onRetry: () -> Unit,
    private val approvedConsentsResult: ApprovedConsentsResult,
    private val campaignsResult: CampaignsResult,
    private val onFooterClick: () -> Unit,
    private val campaignState: MutableState<Boolean>,
    private val onCampaignClick: (String, String) -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    fun renderBody(paddingValues: PaddingValues) {
        // Only Processing, Idle and EmptyResponse draw anything, because the else branch is empty.
        when (networkState) {
            NetworkState.Processing, NetworkState.Idle -> {
                // The list draws during loading, so earlier results stay on screen while
                // Processing.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Display Campaign List
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .padding(paddingValues),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Padding applies only to this list box, and weight(1f) makes it take the
                        // height the footer leaves.
                        CampaignList(
                            campaignsResult = campaignsResult,
                            readState = campaignState,
                            onCampaignItemClick = onCampaignClick
                        )
                    }
                    // The footer waits for Idle, so it never shows while Processing, even when
                    // consent is missing.
                    if (networkState == NetworkState.Idle && isMarketingConsentMissing(
                            approvedConsentsResult = approvedConsentsResult,
                            campaignsResult = campaignsResult
                        )
                    ) {
                        // The footer's manage-options click goes straight to onFooterClick.
                        Footer(manageOptionsClicked = onFooterClick)
                    }
                }
            }
            NetworkState.EmptyResponse -> {
                // This branch ignores paddingValues, and retrying calls onRetry.
                FetchError(onRefresh = onRetry)
            }
            else -> {}
        }
    }

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        renderBody(paddingValues)
    }
}
