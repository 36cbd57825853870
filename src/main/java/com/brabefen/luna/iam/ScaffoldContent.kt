/*
 * Renders a screen as a Material Scaffold, with a top bar from TopBarContent and a body from
 * ScreenBodyContent that receives the Scaffold's padding. All data and callbacks come in through
 * the constructor, so invoke only wires them together. showDialog is one MutableState handed to
 * both the top bar and the body, so they read and write the same flag.
 */
package com.brabefen.luna.iam

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

class ScaffoldContent(
    private val networkState: NetworkState,
    private val onRetry: () -> Unit,
    private val onErrorDismiss: () -> Unit,
    private val onBackClick: () -> Unit,
    private val showDialog: MutableState<Boolean>,
    private val approvedConsents: ApprovedConsentsResult,
    private val campaigns: CampaignsResult,
    private val onRefresh: () -> Unit,
    private val onCampaignAction: (type: String, url: String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = { TopBarContent(onBackClick, showDialog)() },
            content = { padding ->
                ScreenBodyContent(
                    networkState,
                    onRetry,
                    approvedConsents,
                    campaigns,
                    onRefresh,
                    showDialog,
                    onCampaignAction,
                )(padding)
            },
        )
        // This is shown in addition to the Scaffold, not in place of it, and only while
        // networkState is NetworkError. Its primary button reuses onRetry, and its close button
        // calls onErrorDismiss.
        if (networkState == NetworkState.NetworkError) {
            ErrorScreen(
                title = "",
                message = stringResource(R.string.network_error_dialog_content),
                showBack = false,
                showClose = true,
                showTertiary = false,
                primaryText = stringResource(R.string.all_try_again),
                onPrimaryClick = onRetry,
                onCloseClick = onErrorDismiss,
            )
        }
    }
}
