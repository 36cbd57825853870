/*
 * Shows the enrollment enable step as a hero-image screen whose body and button both depend on the
 * enrollment status held in ViewState. The preview passes a ViewState in PENDING status with no-op
 * callbacks. EnableScreen reads the status once per composition and hands that one value to both
 * the body and the button's click handler. When the caller supplies a new ViewState, both change
 * together on recomposition.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.orchestra.v1.enrollment.OrchestraEnrollmentViewModel
import com.brabefen.luna.ui.common.HeroWithBodyScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.ExperimentalCoroutinesApi

@Preview
@ExperimentalCoroutinesApi
@Composable
fun EnablePreview() {
    // With PENDING, the preview shows the spinner body, and tapping the button does nothing.
    EnableScreen(
        state = OrchestraEnrollmentViewModel.ViewState(
            "",
            OrchestraEnrollmentViewModel.OrchEnrollStatus.PENDING
        ),
        onEnroll = {},
        onBack = {}
    )
}

/**
 * Stateless screen: the status comes from state, and the enroll button is shown in every status
 * and acts on clicks in every status except PENDING.
 */
@Composable
@ExperimentalCoroutinesApi
fun EnableScreen(
    state: OrchestraEnrollmentViewModel.ViewState,
    onEnroll: () -> Unit,
    onBack: () -> Unit,
) {
    // The click lambda closes over this value, so a click is checked against the status from the
    // latest composition rather than a fresh read of state.
    val enrollStatus = state.enrollStatus
    HeroWithBodyScreen(
        title = stringResource(id = R.string.orihs_main_title),
        heroImage = { EnableHeroImageLambda.instance.drawHeroImage(it) },
        bodyContent = { modifier ->
            // While enrollment is pending only the spinner is shown
            when (enrollStatus) {
                // The modifier given to bodyContent is not passed here, so only the else branch
                // gets the spacing16 horizontal padding.
                OrchestraEnrollmentViewModel.OrchEnrollStatus.PENDING -> ProgressSpinnerModalDefaultText()
                else ->
                    Column(
                        modifier = modifier.padding(
                            horizontal = MainTheme.dimens.spacing16
                        ),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.Start
                    ) {

                        PelneTroParagraphMediumText(text = stringResource(R.string.ihs_onboarding_enable_body_text))
                    }
            }
        },
        showBackIcon = true,
        onBackClick = onBack,
        buttons = {
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.ihs_onboarding_enable_button_text),
                onClick = {
                    if (enrollStatus != OrchestraEnrollmentViewModel.OrchEnrollStatus.PENDING) {
                        // The screen never changes the status itself, so repeat clicks are blocked
                        // only after the caller supplies a ViewState with PENDING status.
                        onEnroll()
                    }
                }
            )
        }
    )
}
