/*
 * Shows the video-streaming subscription overview by collecting the view model's UI state and
 * cross-fading between a loading scaffold, a failure screen with retry, and a list of subscribe
 * buttons. Only the entry composable reads the view model; the private composables are stateless
 * and get callbacks passed down. The loading and normal views build the same top bar, with back
 * navigation and an order-history action, so switching states keeps the header looking stable.
 * System back and the top-bar arrow both end in the same onBackPressed callback.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionUiState
import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

// Spacing values used by the subscription overview layout
val SpacingXxs: Dp = 1.dp
val SpacingXs: Dp = 4.dp
val SpacingS: Dp = 6.dp
val SpacingM: Dp = 10.dp
/**
 * SpacingL pads the subscription list's edges and SpacingM separates its buttons.
 */
val SpacingL: Dp = 14.dp

@Composable
fun VsOverviewSubscriptionsScreen(
    viewModel: VsOverviewSubscriptionViewModel,
    onBackPressed: () -> Unit,
    onSubscribe: (id: String, productCode: String) -> Unit,
    onSubscriptionHistoryClick: () -> Unit
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates received in the background are not collected until the screen is visible again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The transition is keyed on the whole state value, so a new state that is not equal to the
    // current one starts a fade, including a Normal with different data; any state subtype not
    // matched below renders nothing.
    AnimatedContent(
        targetState = uiState,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "VsOverviewSubscriptionsScreen"
    ) { value ->
        when (value) {
            is VsOverviewSubscriptionUiState.Loading -> Loading(onBackPressed, onSubscriptionHistoryClick)
            is VsOverviewSubscriptionUiState.ServerError -> {
                // Retry is handed to the view model as a method reference, so this screen only has
                // to observe the state that follows.
                VsFailureScreen(viewModel::tryAgain, onBackPressed)
            }

            is VsOverviewSubscriptionUiState.Normal ->
                VsOverviewSubscriptionsUi(
                    value,
                    onBackPressed,
                    onSubscriptionHistoryClick,
                    onSubscribe
                )
            else -> Unit
        }
    }

    // The handler is enabled in every state, so system back always goes to onBackPressed instead
    // of the default back dispatch.
    BackHandler { onBackPressed() }
}

@Composable
private fun Loading(
    onBackPressed: () -> Unit,
    onSubscriptionHistoryClick: () -> Unit
) {
    // The content slot is empty, so while loading only the top bar is shown, with no progress
    // indicator.
    Scaffold(
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.video_streaming_lock_overview_subscriptions),
                navIcon = Icons.ARROW_LEFT.resId,
                backgroundColor = MainTheme.colors.backgroundDisabled,
                onNavClick = onBackPressed,
                actionIcon = Icons.ORDER_HISTORY.resId,
                onActionClick = onSubscriptionHistoryClick
            )
        },
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        content = {}
    )
}

@Composable
private fun VsOverviewSubscriptionsUi(
    uiState: VsOverviewSubscriptionUiState.Normal,
    onBackPressed: () -> Unit,
    onSubscriptionHistoryClick: () -> Unit,
    onSubscribe: (id: String, productCode: String) -> Unit
) {
    // The modifier order applies the system-bar inset padding before the background, so the
    // background colour is drawn only inside the padded area.
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars)
                .background(MainTheme.colors.backgroundDisabled),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.video_streaming_lock_overview_subscriptions),
                    navIcon = Icons.ARROW_LEFT.resId,
                    backgroundColor = MainTheme.colors.backgroundDisabled,
                    onNavClick = onBackPressed,
                    actionIcon = Icons.ORDER_HISTORY.resId,
                    onActionClick = onSubscriptionHistoryClick
                )
            },
            content = { paddingValues ->
                LazyColumn(
                    modifier = Modifier.padding(paddingValues),
                    contentPadding = PaddingValues(SpacingL),
                    verticalArrangement = Arrangement.spacedBy(SpacingM)
                ) {
                    // Each subscription gets one button, and every button has the same label; a
                    // null id or productCode is passed on as an empty string, and an empty list
                    // shows no buttons.
                    items(uiState.subscription) { subscription ->
                        PelneTroPrimaryButton(
                            onClick = {
                                onSubscribe(subscription.id ?: "", subscription.productCode ?: "")
                            },
                            text = stringResource(R.string.video_streaming_lock_subscription)
                        )
                    }
                }
            }
        )
    }
}

/**
 * Previews the loading state with no-op callbacks.
 */
@Preview @Composable private fun IsSearching() = Loading(onBackPressed = {}, onSubscriptionHistoryClick = {})

@Preview
@Composable
private fun PreviewOverviewSubscription() {
    // The subscription list is empty, so this preview shows only the top bar over the background.
    VsOverviewSubscriptionsUi(
        VsOverviewSubscriptionUiState.Normal(
            "Front door",
            "L9",
            listOf()
        ),
        onBackPressed = {},
        onSubscriptionHistoryClick = {},
        onSubscribe = { _, _ -> }
    )
}
