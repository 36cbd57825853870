/*
 * Shows the outcome of cancelling a payment from a detail screen by switching among a loading
 * spinner, a canceled confirmation and a failure screen. The view model's UI state is collected
 * with lifecycle awareness and drives AnimatedContent. Back presses are swallowed while loading
 * and on the confirmation, so on the confirmation only the close icon leaves, through onFinish. On
 * failure, the user can retry through the view model or close through onBackPressed.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.PaymentCanceledFromDetailViewModel
import com.brabefen.luna.settings.subscriptions.vm.PaymentCanceledUiState
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun PaymentCancelFromDetailScreen(
    onFinish: () -> Unit,
    onBackPressed: () -> Unit,
    viewModel: PaymentCanceledFromDetailViewModel,
) {
    // Any state not matched below renders nothing inside the animated container.
    AnimatedContent(
        targetState = viewModel.uiState.collectAsStateWithLifecycle().unwrapUiState(),
        transitionSpec = {
            if (targetState == PaymentCanceledUiState.ServerError) {
                defaultVerticalTransition()
            } else {
                Transition.none
            }
        },
        label = "PaymentCanceledSuccess",
    ) { uiState ->
        when (uiState) {
            is PaymentCanceledUiState.Loading -> CancelingPayment()

            is PaymentCanceledUiState.Normal -> PaymentCancelFromDetailScreenContent(onBack = onFinish)

            is PaymentCanceledUiState.ServerError -> {
                // Retry asks the view model to repeat the request, which sends the state back
                // through the branches above.
                VsFailureScreen(
                    onTryAgain = { viewModel.tryAgain() },
                    closeScreen = onBackPressed,
                )
            }

            else -> {
                // Ignored
            }
        }
    }
}

@Composable
fun CancelingPayment() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        PelneTroProgressSpinner(
            text = stringResource(id = R.string.video_streaming_lock_canceling_payment_loading),
        )
    }
    // The empty handler consumes the system back press, so the user cannot leave while the
    // cancellation is in progress.
    BackHandler {
        return@BackHandler
    }
}

/**
 * Reading value during composition makes AnimatedContent recompose with each new state.
 */
private fun State<PaymentCanceledUiState>.unwrapUiState() = value

@Composable
fun PaymentCancelFromDetailScreenContent(onBack: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.video_streaming_lock_payment_canceled_title),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = onBack,
                )
            },
            content = PaymentCancelFromDetailScreenContent.instance,
        )
    }
    // The back press is consumed here too, so only the top bar's close icon calls onBack.
    BackHandler {
        return@BackHandler
    }
}
