package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionStatusUiState
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionStatusViewModel
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

/**
 * A view that displays a customer's current subscription status
 *
 * @param viewModel A [SubscriptionStatusViewModel] that manages state for this screen.
 * @param onBackPressed A callback for when navigating back is requested
 * @param onOverviewSubscribe A callback for when the state switches to the plan list.
 * @param onSubscriptionDetail A callback receiving the inventory code of the subscription to show in detail.
 */
@Composable
fun SubscriptionStatusScreen(
    viewModel: SubscriptionStatusViewModel,
    onBackPressed: () -> Unit,
    onOverviewSubscribe: () -> Unit,
    onSubscriptionDetail: (String) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the latest state is picked up on
    // return rather than while hidden.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the state, so each navigation callback fires once per state change, not on every
    // recomposition.
    LaunchedEffect(uiState) {
        // uiState is a delegated property, so smart casts do not apply and Detail needs an
        // explicit cast below.
        when (uiState) {
            is SubscriptionStatusUiState.PlanList -> onOverviewSubscribe()
            is SubscriptionStatusUiState.Detail -> onSubscriptionDetail((uiState as SubscriptionStatusUiState.Detail).inventoryCode)
            else -> {}
        }
    }

    // Only entry into ServerError animates; every other change swaps instantly. PlanList and
    // Detail draw nothing here because the effect above navigates away.
    AnimatedContent(
        targetState = uiState,
        transitionSpec = { if (targetState == SubscriptionStatusUiState.ServerError) defaultVerticalTransition() else Transition.none },
        label = "SubscriptionStatusScreen"
    ) { targetState ->
        when (targetState) {
            is SubscriptionStatusUiState.Loading -> Loading()
            is SubscriptionStatusUiState.ServerError -> VsFailureScreen(
                onTryAgain = viewModel::tryAgain,
                closeScreen = onBackPressed
            )
            else -> {}
        }
    }
}

@Composable
private fun Loading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        PelneTroProgressSpinner(
            text = ""
        )
    }
}
