/*
 * Draws the subscription detail route from the view model's UI state. The top-level screen
 * collects that state with the lifecycle and cross-fades between three views: a loading spinner,
 * the normal detail layout, and a failure screen with retry. The normal layout puts a top bar and
 * a content builder inside a scaffold padded for the system bars, and hands the caller's callbacks
 * to them under other names. A payment alert picks its message and actions from the subscription
 * status. For subscriptions that still need payment, it adds a per-second countdown that calls the
 * finish callback at zero, and a continue-payment link that shows the remaining time.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionUiState
import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionViewModel
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.delay

/**
 * Spacing tokens for this screen; the internal ones are visible across the module, the private
 * ones only in this file.
 */
internal val spacing4 = 4.dp
internal val spacing6 = 6.dp
internal val spacing10 = 10.dp
private val spacing11 = 11.dp
private val spacing14 = 14.dp
/**
 * Background fill for the payment information alert row.
 */
private val alertBackgroundColor = Color(0xFFE2F1FF)

/**
 * Renders the full-screen subscription detail route, including loading, error, and normal states.
 */
@Composable
fun VsSubscriptionDetailScreen(
    viewModel: VsDetailSubscriptionViewModel,
    onSubscriptionHistoryClick: () -> Unit,
    onGetHelpClick: () -> Unit,
    onFinish: () -> Unit,
    onContinuePayment: (String, String, String, Float, String, String) -> Unit,
    onRenew: (String, String) -> Unit,
    onCancelPayment: (String) -> Unit,
) {
    // Keyed on the collected state value, so each new state fades the old content out and the new
    // content in; any state type other than the three handled here renders nothing.
    AnimatedContent(
        targetState = viewModel.uiState.collectAsStateWithLifecycle().value,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "VsSubscriptionDetailScreen",
    ) { uiState ->
        when (uiState) {
            is VsDetailSubscriptionUiState.Loading -> Loading()
            is VsDetailSubscriptionUiState.Normal -> {
                // The cancel callback reads the trade's id from the Normal state currently shown, so
                // the caller only gets an id while a subscription is on screen.
                VsSubscriptionDetailScreenUI(
                    uiState = uiState,
                    onSubscriptionHistoryClick = onSubscriptionHistoryClick,
                    onGetHelpClick = onGetHelpClick,
                    onCancelPayment = {
                        onCancelPayment(uiState.tradeInfo.id ?: "")
                    },
                    onFinish = onFinish,
                    onRenew = onRenew,
                    onContinuePayment = onContinuePayment,
                    tradeInfo = uiState.tradeInfo,
                )
            }

            is VsDetailSubscriptionUiState.ServerError -> {
                // Retry goes back to the view model, while closing reuses the same finish callback
                // as back navigation.
                VsFailureScreen(
                    onTryAgain = {
                        viewModel.tryAgain()
                    },
                    closeScreen = onFinish,
                )
            }

            else -> {}
        }
    }

    // Intercepts system back for the whole route, in every state including loading and error, and
    // sends it to onFinish instead of the default back handling.
    BackHandler {
        onFinish()
    }
}

/**
 * Renders the normal subscription detail screen with scaffold structure and content.
 */
@Suppress("LongParameterList")
@Composable
fun VsSubscriptionDetailScreenUI(
    uiState: VsDetailSubscriptionUiState.Normal,
    onSubscriptionHistoryClick: () -> Unit,
    onGetHelpClick: () -> Unit,
    onCancelPayment: () -> Unit,
    onFinish: () -> Unit,
    onContinuePayment: (String, String, String, Float, String, String) -> Unit,
    onRenew: (String, String) -> Unit,
    tradeInfo: TradeInfo
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Callbacks are renamed on the way in: cancel becomes onPrimaryClick, finish becomes
        // onDismiss and continue payment becomes onTradeInfoClick. The scaffold's own inner
        // padding is handed to renderScreenContent.
        Scaffold(
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                SubscriptionDetailTopBarContent(
                    onBackClick = onFinish,
                    onOrderHistoryClick = onSubscriptionHistoryClick,
                ).invoke()
            },
            content = { it ->
                VsSubscriptionDetailContent(
                    normal = uiState,
                    onPrimaryClick = onCancelPayment,
                    onDismiss = onFinish,
                    onHelpClick = onGetHelpClick,
                    tradeInfo = tradeInfo,
                    onRenew = onRenew,
                    onTradeInfoClick = onContinuePayment,
                ).renderScreenContent(it)
            },
        )
    }
}

@Composable
@Suppress("UseComposableActions")
private fun Loading() {
    // Fills the screen with the theme's primary background and centers a spinner labelled with the
    // loading string.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        PelneTroProgressSpinner(
            text = stringResource(R.string.loading),
        )
    }
}

@Composable
fun GetHelp(getHelpClick: () -> Unit) {
    // A single tertiary Get help button placed in a button dock, with the click passed straight
    // through.
    PelneTroButtonDock(
        buttons = {
            PelneTroTertiaryButton(
                text = stringResource(R.string.get_help),
                onClick = getHelpClick,
            )
        },
    )
}

@Composable
fun PaymentInformationAlert(
    onFinish: () -> Unit,
    onCancelPayment: () -> Unit,
    onContactUs: () -> Unit,
    onContinuePayment: () -> Unit,
    orderStatus: VsDetailSubscriptionViewModel.SubscriptionStatus,
    tradeInfo: TradeInfo,
) {
    Row(
        modifier = Modifier.background(alertBackgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        PelneTroIcon(
            modifier = Modifier
                .padding(
                    horizontal = spacing14,
                    vertical = MainTheme.dimens.spacing16,
                )
                .size(MainTheme.dimens.spacing24, MainTheme.dimens.spacing24),
            icon = Icons.INFO_CIRCLE,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Picks the alert message by status: a payment alert for PAYED_EXCEPTION_SUBSCRIPTION,
            // a subscription alert for NEEDED_PAY, and an empty string for any other status. In
            // that last case the padded paragraph is still laid out, just with no text.
            val tx = when (orderStatus) {
                VsDetailSubscriptionViewModel.SubscriptionStatus.PAYED_EXCEPTION_SUBSCRIPTION -> {
                    stringResource(R.string.video_streaming_lock_detail_payment_alert)
                }

                VsDetailSubscriptionViewModel.SubscriptionStatus.NEEDED_PAY -> {
                    stringResource(R.string.video_streaming_lock_detail_subscription_alert)
                }

                else -> ""
            }
            PelneTroParagraphSmallText(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing20,
                    bottom = 0.dp,
                ),
                text = tx,
                color = MainTheme.colors.backgroundInversePrimary,
            )
            // Only NEEDED_PAY gets the cancel link and the countdown; every other status,
            // PAYED_EXCEPTION_SUBSCRIPTION included, shows a Contact us link aligned to the end
            // instead.
            when (orderStatus) {
                VsDetailSubscriptionViewModel.SubscriptionStatus.NEEDED_PAY -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = spacing11),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        PelneTroLabelSmallText(
                            modifier = Modifier.clickable {
                                onCancelPayment()
                            },
                            text = stringResource(
                                R.string.video_streaming_lock_detail_cancel_payment,
                            ),
                            color = MainTheme.colors.materialColors.secondary,
                            textAlign = TextAlign.Center,
                        )
                        // tradeInfo.lm is multiplied by 1000 and passed as a duration in
                        // milliseconds, so lm = 300 starts a countdown of 5 minutes and 0 seconds.
                        // Reaching zero calls onFinish, and tapping the timer calls
                        // onContinuePayment.
                        CountdownTimer(
                            tradeInfo.lm * 1000L,
                            { onFinish() },
                            { onContinuePayment() },
                        )
                    }
                }

                else -> {
                    PelneTroLabelSmallText(
                        modifier = Modifier
                            .align(Alignment.End)
                            .clickable {
                                onContactUs()
                            }
                            .padding(MainTheme.dimens.spacing20),
                        text = stringResource(R.string.all_contact_us),
                        color = MainTheme.colors.materialColors.secondary,
                        textAlign = TextAlign.End,
                    )
                }
            }
        }
    }
}

@Composable
fun CountdownTimer(durationMillis: Long, onFinish: () -> Unit, onContinuePayment: () -> Unit) {
    // Seeded from durationMillis only on first composition, since remember has no key; a different
    // duration passed later does not reset the countdown.
    var remainingMillis by remember { mutableLongStateOf(durationMillis) }


    // Keyed on the remaining time, so every decrement cancels this effect and launches a new one,
    // giving one tick per second. Once the value is zero or below, the key stops changing and
    // onFinish runs once. A duration of zero or less calls onFinish on the first composition. A
    // duration that is not a whole number of seconds, such as 1500, ticks to 500 and then to -500
    // before finishing.
    LaunchedEffect(remainingMillis) {
        if (remainingMillis <= 0) {
            onFinish()
        } else {
            delay(1000)
            remainingMillis -= 1000
        }
    }

    // Integer division truncates: 125000 ms gives 125 seconds, which is 2 minutes and 5 seconds. A
    // negative remainder above -1000 shows as 0 minutes and 0 seconds.
    val minutes = remainingMillis / 1000 / 60
    val seconds = (remainingMillis / 1000) % 60

    // String.format uses the default locale, and the formatted time is then inserted into the
    // continue-payment label resource.
    val timerString = String.format(
        stringResource(R.string.video_streaming_lock_detail_countdown_format),
        minutes,
        seconds,
    )

    // The whole label, including the time, is the tap target for continuing payment.
    PelneTroLabelSmallText(
        modifier = Modifier.clickable {
            onContinuePayment()
        },
        text = stringResource(R.string.video_streaming_lock_detail_continue_payment, timerString),
        color = MainTheme.colors.materialColors.secondary,
        textAlign = TextAlign.Center,
    )
}

@Composable
@Preview
fun TimerScreen() {
    // 5 * 60 * 1000 = 300000 ms, so the preview starts at 5 minutes and 0 seconds, with no-op
    // finish and continue callbacks.
    CountdownTimer(5 * 60 * 1000, {}, {})
}

@Suppress("MagicNumber")
@Composable
@Preview
private fun VsSubscriptionDetailError() {
    // Preview of the failure screen with no-op retry and close actions.
    VsFailureScreen(
        onTryAgain = {},
        closeScreen = {},
    )
}

@Suppress("MagicNumber")
@Composable
@Preview
private fun VsSubscriptionDetailLoading() {
    // Preview of the full-screen loading spinner state.
    Loading()
}
