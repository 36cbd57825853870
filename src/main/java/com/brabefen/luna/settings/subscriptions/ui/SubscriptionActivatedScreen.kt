/*
 * Shows the outcome of a subscription activation by observing the view model's ui state and
 * switching between a loading spinner, a success view and a failure screen. The success view shows
 * the device image and a sentence that ends in the plan name in bold. Its button hands the trade
 * number and inventory code back to the caller. On failure, retrying goes through the view model,
 * while help and close go to caller callbacks. Back presses are swallowed for as long as the
 * screen is composed.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionActivatedViewModel
import com.brabefen.luna.settings.subscriptions.vm.SubscriptionActivatedViewModelUiState
import com.brabefen.luna.ui.animation.Transition
import com.brabefen.luna.ui.animation.defaultVerticalTransition
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

/**
 * Entry point for the result flow. The caller owns navigation through the three callbacks, and the
 * view model owns state and retrying.
 */
@Composable
fun SubscriptionActivatedScreen(
    onCompleteClicked: (tradeNo: String?, inventoryCode: String) -> Unit,
    viewModel: SubscriptionActivatedViewModel,
    onGetHelp: () -> Unit,
    onClose: () -> Unit
) {
    // Each new ui state value becomes the animation target, and it is collected only while the
    // lifecycle is at least started. Moving to ServerError slides vertically, and every other
    // change swaps without animation. A state other than the three handled below renders nothing.
    AnimatedContent(
        targetState = viewModel.uiState.collectAsStateWithLifecycle().currentUiState(),
        transitionSpec = {
            if (targetState is SubscriptionActivatedViewModelUiState.ServerError) { // For failing screen
                defaultVerticalTransition()
            } else {
                Transition.none
            }
        },
        label = "SubscriptionResultScreen"
    ) { state ->
        when (state) {
            is SubscriptionActivatedViewModelUiState.Normal -> {
                // The Normal branch passes the smart-cast state, so the content can read its plan,
                // image and order fields without checks.
                SubscriptionActivatedScreenContent(
                    onCompleteClicked = onCompleteClicked,
                    uiState = state
                )
            }
            is SubscriptionActivatedViewModelUiState.Loading -> {
                Loading()
            }
            is SubscriptionActivatedViewModelUiState.ServerError -> {
                // The failure screen receives the error from the state. Its retry action calls the
                // view model, which is expected to emit a new state that re-runs this switch.
                SubscriptionActivatedFailureScreen(
                    activatingSubscriptionError = state.activatingSubscriptionError,
                    onTryAgain = { viewModel.tryAgain() },
                    onGetHelp = onGetHelp,
                    onClose = onClose
                )
            }
            else -> {}
        }
    }
    // The empty handler consumes the press, so neither system back nor onClose fires from it. It
    // is registered outside AnimatedContent, so it applies in every state, including loading and
    // failure.
    BackHandler { } // disable back navigation on this screen
}

// Reads the current value of the collected ui state
fun State<SubscriptionActivatedViewModelUiState>.currentUiState(): SubscriptionActivatedViewModelUiState = value

/**
 * Renders the success state only and needs a Normal state to be passed in.
 */
@Composable
fun SubscriptionActivatedScreenContent(
    onCompleteClicked: (tradeNo: String?, inventoryCode: String) -> Unit,
    uiState: SubscriptionActivatedViewModelUiState.Normal,
) {

    Surface(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The Scaffold is padded for system bars, and its content paddings are applied again to
        // the Column below.
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {}
        ) { paddings ->
            Column(
                modifier = Modifier.padding(paddings)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ProductImage(
                    imageUrl = uiState.deviceImageUrl
                )
                // The resulting text is the described sentence followed by the bold plan name and
                // a period, for example "<description> Plan A." with the preview data.
                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(MainTheme.dimens.spacing16),
                    text = buildAnnotatedString {
                        val description = stringResource(R.string.video_streaming_lock_subscription_result_description)
                        // The trailing space keeps the description from running into the bold plan
                        // name.
                        append("$description ")

                        val planNameStyle = SpanStyle(fontWeight = FontWeight.Bold)
                        withStyle(planNameStyle) {
                            append(uiState.planName)
                        }
                        append(".")
                    }
                )
                // The weighted spacer takes all remaining height, which pins the button dock to
                // the bottom of the column.
                Spacer(Modifier.weight(1f))
                PelneTroButtonDock(
                    modifier = Modifier
                ) {
                    // Passes tradeNo, which may be null, and inventoryCode exactly as held in the
                    // state.
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_complete),
                        onClick = {
                            onCompleteClicked(uiState.tradeNo, uiState.inventoryCode)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun Loading() {
    // Fills the whole screen with the primary background so nothing behind shows through while the
    // spinner is centred.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center)
    {
        PelneTroProgressSpinner(
            text = stringResource(R.string.video_streaming_lock_subscription_service_activated)
        )
    }
}

/**
 * Preview of the loading spinner on its own.
 */
@Preview
@Composable
fun PreviewLoading() {
    Loading()
}

@Preview
@Composable
fun PreviewSubscriptionResultScreen() {
    // Preview of the success content with sample values and a no-op completion callback.
    SubscriptionActivatedScreenContent(
        onCompleteClicked = { _, _ -> },
        uiState = SubscriptionActivatedViewModelUiState.Normal(
            planName = "Plan A",
            deviceImageUrl = "",
            tradeNo = "",
            inventoryCode = ""
        )
    )
}
