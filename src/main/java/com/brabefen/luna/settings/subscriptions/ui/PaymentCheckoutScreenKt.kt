/*
 * Renders the subscription checkout flow. PaymentCheckoutScreen collects the view model's ui state
 * and, through a fading AnimatedContent, switches between two loading screens, the checkout form,
 * the server error, failed and canceled screens, and the success screen. The chosen payment method
 * and both consent checkbox states are held in PaymentCheckoutScreen, above the animated switch,
 * so they persist while the state passes through loading and back. Every start and retry calls
 * viewModel.payment with the currently chosen method. PaymentCheckoutScreenUi holds no state of
 * its own: it shows the values it is given, reports changes through callbacks and enables the pay
 * button only once both consents are checked.
 */
package com.brabefen.luna.settings.subscriptions.ui

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.model.subscription.SubscriptionCreateOrder
import com.brabefen.luna.settings.subscriptions.vm.ErrorPaymentType
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutScreenViewModel
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutUiState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

/**
 * Connects the view model to the screens. The Activity is passed to viewModel.payment on the first
 * start and on each retry. The two link callbacks receive the URL of the tapped link, and
 * onPaymentSuccessContinue receives the tradeInfo and lockName carried by SuccessStatus.
 */
@Composable
fun PaymentCheckoutScreen(
    viewModel: PaymentCheckoutScreenViewModel,
    context: Activity,
    onTermsLinkClicked: (String) -> Unit = { },
    onPrivacyLinkClicked: (String) -> Unit = { },
    onPaymentSuccessContinue: (String, String) -> Unit,
    onClose: () -> Unit,
    onBack: () -> Unit
) {
    // By default collectAsStateWithLifecycle collects only while the lifecycle is at least
    // STARTED, so state emitted in the background shows up when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // rememberSaveable keeps the choice across configuration changes. The pay button and all three
    // retry paths read this value, so a retry uses whatever method is selected at that moment.
    var paymentMethod by rememberSaveable {
        mutableStateOf(PaymentType.ALIPAY)
    }

    // Both consents start unchecked, so the pay button is disabled when the form first appears.
    var isCheckedSubscriptionTerm by rememberSaveable {
        mutableStateOf(CheckboxState.UNCHECKED)
    }

    var isCheckedPrivacyNotice by rememberSaveable {
        mutableStateOf(CheckboxState.UNCHECKED)
    }

    // Construct AnnotatedString for licence terms
    val (privacyPolicyUrl, termsAndConditionUrl) = viewModel.getPrivacyPolicyUrl()
    // The bold underlined style applies only to the span wrapped in withLink, not to the
    // surrounding text.
    val termsLinks = TextLinkStyles(
        style = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline
        )
    )

    // Built here because stringResource only works during composition, so the message is rebuilt
    // on recomposition. It reads as part one plus a space, then the linked part two, then the
    // period string.
    val subscriptionTermsMessage = buildAnnotatedString {
        append(
            "${stringResource(id = R.string.video_streaming_lock_checkout_terms_one)} "
        )
        // Because a click handler is supplied, the tap goes to this handler rather than straight
        // to the URI handler. The cast holds because the annotation built here is a
        // LinkAnnotation.Url.
        withLink(LinkAnnotation.Url(privacyPolicyUrl, termsLinks) {
            onTermsLinkClicked((it as LinkAnnotation.Url).url)
        }) {
            append(
                stringResource(id = R.string.video_streaming_lock_checkout_terms_two)
            )
        }
        append(stringResource(id = R.string.period))
    }

    // Construct AnnotatedString for privacy message
    val privacyNoticeLinks = TextLinkStyles(
        style = SpanStyle(
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline
        )
    )

    // Follows the same pattern as the terms message, but with three parts. The trailing space
    // after part two sits inside the link, so it takes the link styling too.
    val privacyMessage = buildAnnotatedString {
        append("${stringResource(id = R.string.video_streaming_lock_checkout_privacy_notice_one)} ")
        // As with the terms link, the handler receives the tap and passes the annotation's URL to
        // the callback.
        withLink(LinkAnnotation.Url(termsAndConditionUrl, privacyNoticeLinks) {
            onPrivacyLinkClicked((it as LinkAnnotation.Url).url)
        }) {
            append(
                "${stringResource(id = R.string.video_streaming_lock_checkout_privacy_notice_two)} "
            )
        }

        append(stringResource(id = R.string.video_streaming_lock_checkout_privacy_notice_three))
    }

        // The content lambda uses paymentState rather than uiState. During the fade, the outgoing
        // and incoming screens are both drawn, and each must render with its own state.
        AnimatedContent(
            targetState = uiState,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "PaymentCheckoutScreen"
        ) { paymentState ->
            when (paymentState) {
                is PaymentCheckoutUiState.Loading -> {
                    // fromDetail only chooses which title the loading top bar shows.
                    showLoading(paymentState.fromDetail)
                }
                is PaymentCheckoutUiState.CheckPaymentStatusLoading -> {
                    checkPaymentStatusLoading()
                }
                is PaymentCheckoutUiState.Normal -> {
                    // The form gets the current values and writes changes back into the state held
                    // above, so selections come back intact after a Loading round trip.
                    PaymentCheckoutScreenUi(
                        paymentState,
                        subscriptionTermsMessage,
                        privacyMessage,
                        onNavigationClick = onClose,
                        onPaymentStart = {
                            viewModel.payment(context, paymentMethod)
                        },
                        selectedPayment = paymentMethod,
                        selectedPaymentChecked = {
                            paymentMethod = it
                        },
                        subscriptionTermsCheckState = isCheckedSubscriptionTerm,
                        subscriptionTermsChecked = {
                            isCheckedSubscriptionTerm = it
                        },
                        privacyNoticeCheckState = isCheckedPrivacyNotice,
                        privacyNoticeChecked = {
                            isCheckedPrivacyNotice = it
                        },
                        onClose = onClose
                    )
                }
                is PaymentCheckoutUiState.ServerError -> {
                    // The first lambda retries the payment with the current method. The second
                    // leaves through onBack instead of onClose.
                    VsFailureScreen(
                        { viewModel.payment(context, paymentMethod) },
                        { onBack() }
                    )
                }
                is PaymentCheckoutUiState.SuccessStatus -> {
                    // Passes on the tradeInfo and lockName from SuccessStatus unchanged.
                    PaymentSuccessScreen(
                        onContinueClicked = { tradeInfo, lockName ->
                            onPaymentSuccessContinue(tradeInfo, lockName)
                        },
                        tradeInfo = paymentState.tradeInfo,
                        lockName = paymentState.lockName,
                    )
                }
                is PaymentCheckoutUiState.ErrorStatus -> {
                    // The error type picks the screen. FAILED and CANCELED both retry with the
                    // current method, while NONE draws nothing, so the animated slot stays empty.
                    when(paymentState.errorPaymentType){
                        ErrorPaymentType.FAILED -> {
                            PaymentFailedScreen(onTryAgainPayment = { viewModel.payment(context, paymentMethod) }, onClose = onClose)
                        }
                        ErrorPaymentType.CANCELED -> {
                            PaymentCanceledScreen(onTryAgain = { viewModel.payment(context, paymentMethod) }, onClose = onClose)
                        }
                        ErrorPaymentType.NONE -> {
                            // no op
                        }
                    }
                }
                else -> {
                    // no op
                }
            }
        }
}

/**
 * Stateless checkout form. Selection and consent values come in as parameters, and every user
 * change goes out through the matching callback.
 */
@Composable
fun PaymentCheckoutScreenUi(
    uiState: PaymentCheckoutUiState.Normal,
    subscriptionTermsMessage: AnnotatedString,
    privacyMessage: AnnotatedString,
    onNavigationClick: () -> Unit = { },
    onPaymentStart: () -> Unit = { },
    selectedPayment: PaymentType,
    selectedPaymentChecked: (PaymentType) -> Unit,
    subscriptionTermsCheckState: CheckboxState,
    subscriptionTermsChecked: (CheckboxState) -> Unit,
    privacyNoticeCheckState: CheckboxState,
    privacyNoticeChecked: (CheckboxState) -> Unit,
    onClose: () -> Unit
) {
    // The Scaffold is padded by the system bar insets, and the padding it provides is applied to
    // the Column so content clears the top bar.
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                TopAppBar(
                    title = { },
                    navigationIcon = {
                        IconButton(onClick = onNavigationClick) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    }
                )
            }
        ) {  padding ->
            // Payment method choice, the two consent checkboxes and the pay button
            Column(modifier = Modifier.padding(padding)) {
                // Adds one row per PaymentType constant in declaration order, labelled with the
                // constant's name. A radio button shows as selected when its constant equals
                // selectedPayment.
                PaymentType.values().forEach { type ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(
                            selected = type == selectedPayment,
                            onClick = { selectedPaymentChecked(type) }
                        )
                        Text(text = type.name)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Maps between the Checkbox's Boolean and CheckboxState. Only CHECKED shows as
                    // ticked, and each toggle reports either CHECKED or UNCHECKED.
                    Checkbox(
                        checked = subscriptionTermsCheckState == CheckboxState.CHECKED,
                        onCheckedChange = { checked ->
                            subscriptionTermsChecked(if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED)
                        }
                    )
                    Text(text = subscriptionTermsMessage)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = privacyNoticeCheckState == CheckboxState.CHECKED,
                        onCheckedChange = { checked ->
                            privacyNoticeChecked(if (checked) CheckboxState.CHECKED else CheckboxState.UNCHECKED)
                        }
                    )
                    Text(text = privacyMessage)
                }
                // Enabled only when both states are CHECKED. For example, CHECKED terms with an
                // UNCHECKED privacy notice leaves the button disabled.
                Button(
                    onClick = onPaymentStart,
                    enabled = subscriptionTermsCheckState == CheckboxState.CHECKED &&
                        privacyNoticeCheckState == CheckboxState.CHECKED
                ) {
                    // The button label is the name of the selected payment method, so it changes
                    // with the radio selection.
                    Text(text = selectedPayment.name)
                }
            }
        }
    }

    BackHandler(enabled = false) {
        onClose()
    }
}

/**
 * Full-screen spinner with status text on the theme's primary background, with no top bar, shown
 * while the payment status is being checked.
 */
@Composable
fun checkPaymentStatusLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundPrimary),
        contentAlignment = Alignment.Center
    ) {
        PelneTroProgressSpinner(
            text = stringResource(id = R.string.video_streaming_lock_check_payment_status_loading)
        )
    }
    BackHandler(enabled = false) {
        // Do Nothing
    }
}

@Composable
fun showLoading(fromDetail: Boolean) {

    // If fromDetail is true, the detail subscriptions title is used; otherwise the overview
    // subscriptions title is used.
    val premiumTitle = if(fromDetail) stringResource(id = R.string.video_streaming_lock_overview_subscriptions_detail) else
        stringResource(id = R.string.video_streaming_lock_overview_subscriptions)
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
            topBar = {
                TopAppBar(title = { Text(text = premiumTitle) })
            }
        ) {  padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }
    BackHandler(enabled = false) {
        // Do Nothing
    }

}

@Composable
@Preview
fun previewPaymentCheckoutScreen(){
    // Sample Normal state for the preview. Both consents are passed as CHECKED, so the preview
    // shows the pay button enabled.
    val errorUiState = PaymentCheckoutUiState.Normal(
        SubscriptionCreateOrder("","","", 99f, ""),"L9")
    PaymentCheckoutScreenUi(errorUiState,
        AnnotatedString(""),
        AnnotatedString(""),
        onPaymentStart = {},
        selectedPayment = PaymentType.ALIPAY,
        selectedPaymentChecked = {},
        subscriptionTermsCheckState = CheckboxState.CHECKED,
        subscriptionTermsChecked = {},
        privacyNoticeCheckState = CheckboxState.CHECKED,
        privacyNoticeChecked = {},
        onClose = {}
    )
}
