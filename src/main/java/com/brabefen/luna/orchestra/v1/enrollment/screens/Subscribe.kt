/*
 * Shows the subscription step of the enrollment flow: explanatory text, the user's e-mail and an
 * activation code, with a primary button that leaves for the web and a secondary one for users who
 * are already subscribed. All navigation is passed in as callbacks, and the only input is the view
 * model's ViewState, so the screen keeps no state of its own. Tapping the activation code row
 * calls copyActivationCode, which puts the code on the clipboard and shows a toast. A PENDING
 * enrollment status adds a progress spinner to the body.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.analytics.FireAnalytics
import com.brabefen.luna.orchestra.v1.enrollment.OrchestraEnrollmentViewModel
import com.brabefen.luna.ui.common.HeroWithBodyScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.BrabeFenUtils
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.listItem.ClickableListItem
import com.pelnetro.design.composables.listItem.ListItemHeaderType
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Uses the INIT status, so the preview draws the screen without the pending spinner.
 */
@Composable
@Preview
@ExperimentalCoroutinesApi
fun InfoScreenPreview() {
    SubscribeScreen(
        state = OrchestraEnrollmentViewModel.ViewState(
            "preview@mail.example",
            OrchestraEnrollmentViewModel.OrchEnrollStatus.INIT
        ),
        onContinue = {},
        onBack = {},
        onGotoWeb = {},
    )
}

/**
 * Button roles are fixed: the primary button calls onGotoWeb, the secondary calls onContinue, and
 * the back icon calls onBack.
 */
@ExperimentalCoroutinesApi
@Composable
fun SubscribeScreen(
    state: OrchestraEnrollmentViewModel.ViewState,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    onGotoWeb: () -> Unit
) {
    // The context is read here, during composition, because the click lambda below is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    val email = state.userEmail
    // Reports a view of this screen to analytics under this name.
    FireAnalytics.trackComposableView("IHS_SubscribeScreen")

    HeroWithBodyScreen(
        title = stringResource(R.string.orihs_main_title),
        bodyContent = { it ->
            if (state.enrollStatus == OrchestraEnrollmentViewModel.OrchEnrollStatus.PENDING) {
                // The spinner is added alongside the column, not in place of it, so the body text
                // and rows are still emitted while enrollment is pending.
                ProgressSpinnerModalDefaultText()
            }

                Column(modifier = it, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    PelneTroVerticalSpacer16()
                    PelneTroParagraphMediumText(
                        Modifier
                            .padding(horizontal = MainTheme.dimens.spacing16),
                        text = stringResource(R.string.ihs_onboarding_subscribe_body_text_first)
                    )
                    PelneTroVerticalSpacer16()
                    PelneTroParagraphMediumText(
                        Modifier
                            .padding(horizontal = MainTheme.dimens.spacing16),
                        text = stringResource(R.string.ihs_onboarding_subscribe_body_text_second)
                    )
                    PelneTroVerticalSpacer16()
                    // Shows the e-mail from the view state as the trailing text of the row.
                    ClickableListItem(
                        title = stringResource(R.string.ihs_onboarding_subscribe_user_email_title),
                        headerType = ListItemHeaderType.NONE,
                        trailer = {
                            // Limit the e-mail to half the row width, right-aligned
                            Box(modifier = it.fillMaxWidth(0.5F), contentAlignment = Alignment.CenterEnd) {
                                Text(
                                    text = email,
                                    color = MainTheme.colors.contentPrimary,
                                    textAlign = TextAlign.End,
                                    style = FontStyles.labelMedium
                                )
                            }
                        },
                        enabled = true,
                        compact = false
                    )
                    // The subtitle reads the same string resource that copyActivationCode copies,
                    // so the code shown on screen and the copied code stay the same.
                    PelneTroListItem(
                        title = stringResource(R.string.orihs_signup_confirmsub_activationcode_title),
                        subtitle = stringResource(R.string.orihs_activation_code_hardcoded),
                        onClick = {
                            copyActivationCode(context)
                        }
                    )
                }

        },
        buttons = {
            PelneTroPrimaryButton(
                text = stringResource(R.string.ihs_onboarding_subscribe_button_text),
                onClick = onGotoWeb)
            PelneTroSecondaryButton(
                text = stringResource(R.string.ihs_onboarding_already_subscribed_button_text),
                onClick = onContinue
            )
        },
        onBackClick = onBack,
        showBackIcon = true
    )
}

/**
 * Copies the activation code to the device clipboard and confirms it with a short toast. It needs
 * only a Context, because the code comes from string resources.
 */
fun copyActivationCode(context: Context) {
    Log.i("infoscreen", "code onclick")
    val code = context.getString(R.string.orihs_activation_code_hardcoded)
    // The confirmation message takes the code as its format argument, so the toast names the exact
    // code that was copied.
    val text = context.getString(R.string.orihs_copied_to_clipboard, code)
    // Passes both the formatted message and the raw code to the clipboard helper.
    BrabeFenUtils.setDevicePrimaryClipData(context, text, code
    )
    // The toast shows the same message that was handed to the clipboard helper.
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
