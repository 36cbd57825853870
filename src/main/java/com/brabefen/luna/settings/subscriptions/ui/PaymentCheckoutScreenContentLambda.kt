/*
 * Draws the body of a payment checkout screen: a price line, a choice between two payment methods,
 * a description, two consent checkboxes and a bottom button dock. The class only holds the current
 * state and the callbacks the caller passes in. renderPaymentContent reads those values and
 * reports every user action back through the lambdas, so the selected method and the checkbox
 * states are owned outside this class. Nothing shown here changes until the caller supplies new
 * values and the content recomposes.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.ui.PrivacyMessageRow
import com.brabefen.luna.settings.subscriptions.vm.PaymentCheckoutUiState
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroDisplayMediumText
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer40
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Logos
import com.pelnetro.design.theme.MainTheme

/**
 * All properties are read-only inputs. The constructor gets `type`, `consentState` and
 * `privacyState` fresh on each build, and nothing here writes to them.
 */
class PaymentCheckoutScreenContentLambda(
    val uiState: PaymentCheckoutUiState.Normal,
    val type: PaymentType,
    val onPaymentTypeSelected: (PaymentType) -> Unit,
    val consentState: CheckboxState,
    val consentText: AnnotatedString,
    val onConsentChanged: (CheckboxState) -> Unit,
    val privacyState: CheckboxState,
    val privacyText: AnnotatedString,
    val onPrivacyChanged: (CheckboxState) -> Unit,
    val onPrimaryClick: () -> Unit
) {
    @Composable
    fun renderPaymentContent(paddingValues: PaddingValues) {
        // The padding comes from the caller and is applied before fillMaxSize, so the content
        // fills the space left inside those insets. The fixed size also gives the weighted Spacer
        // below a bounded height to fill.
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroVerticalSpacer40()

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = MainTheme.dimens.spacing8)
            ) {
                // This sets up two references. The amount is placed first, and the amountType text
                // is chained to its end.
                val (priceRef, priceTypeRef) = createRefs()

                PelneTroDisplayMediumText(
                    modifier = Modifier
                        .constrainAs(priceRef) {
                            // Only the amount is centred, so the amount and its type label
                            // together sit off-centre by the width of the type label.
                            centerHorizontallyTo(parent)
                        }
                        .padding(
                            end = MainTheme.dimens.spacing8,
                        ),
                    text = uiState.subscriptionCreateOrder.amount.toString()
                )
                PelneTroHeaderSmallText(
                    modifier = Modifier
                        .constrainAs(priceTypeRef) {
                            // The label's bottom edge is tied to the amount's bottom edge, so the
                            // smaller text lines up with the bottom of the large price. When
                            // amountType is null, an empty string is shown and only the amount
                            // stays visible.
                            start.linkTo(priceRef.end)
                            bottom.linkTo(priceRef.bottom)
                        }
                        .padding(bottom = MainTheme.dimens.spacing4),
                    text = uiState.subscriptionCreateOrder.amountType ?: ""
                )
            }

            PelneTroVerticalSpacer24()

            // The two payment options are rebuilt on each recomposition. stringResource can be
            // called here because the loop runs inside this composable.
            listOf(
                Payment(
                    stringResource(id = R.string.video_streaming_lock_alipay_title),
                    Logos.ALIPAY_LOGO.resId,
                    PaymentType.ALIPAY
                ),
                Payment(
                    stringResource(id = R.string.video_streaming_lock_wechatpay_title),
                    Logos.WECHAT_PAY_LOGO.resId,
                    PaymentType.WECHATPAY
                )
            ).forEach { payment ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.padding(
                            start = MainTheme.dimens.spacing28,
                            end = MainTheme.dimens.spacing12,
                        ),
                        contentAlignment = Alignment.TopStart,
                        ) {
                        // contentDescription is null, so accessibility services skip the logo. The
                        // radio item's title carries the method's name.
                        Image(
                            painter = painterResource(id = payment.icon),
                            contentDescription = null,
                            modifier = Modifier.size(MainTheme.dimens.spacing24).padding(),
                        )
                    }

                    // An option shows as checked only when its PaymentType equals `type`. A click
                    // just calls onPaymentTypeSelected, so the radio changes only after the caller
                    // passes a new `type`.
                    PelneTroRadioItem(
                        title = payment.title,
                        checked = payment.paymentType == type,
                        onClick = {
                            onPaymentTypeSelected(payment.paymentType)
                        }
                    )
                }
            }

            // The weighted Spacer takes all remaining height. This pushes the description, the
            // checkboxes and the button dock to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            PelneTroParagraphSmallText(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                text = stringResource(id = R.string.video_streaming_lock_payment_checkout_description),
                color = MainTheme.colors.contentSecondary,
            )

            Column(
                modifier = Modifier
                    .padding(horizontal = MainTheme.dimens.spacing16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Both rows report their change through their own callback, so consent and privacy
                // are tracked separately by the caller.
                PrivacyMessageRow(
                    privacyCheckState = consentState,
                    privacyMessage = consentText,
                    onCheckChanged = onConsentChanged,
                )
                PelneTroVerticalSpacer8()

                PrivacyMessageRow(
                    privacyCheckState = privacyState,
                    privacyMessage = privacyText,
                    onCheckChanged = onPrivacyChanged,
                )
            }

            PelneTroButtonDock(modifier = Modifier) {
                // PrimaryButtonContent gets both checkbox states and the click callback. The
                // trailing () invokes its result immediately inside the dock's content.
                PrimaryButtonContent(
                    termsState = consentState,
                    privacyState = privacyState,
                    onClick = onPrimaryClick
                )()
            }
        }
    }
}
