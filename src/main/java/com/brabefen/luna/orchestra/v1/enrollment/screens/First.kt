/*
 * Shows the first enrollment screen with a hero image, a text column and a continue button that
 * raises a loading spinner modal. Whether the spinner shows is local remembered state, not
 * view-model state, and it starts false. Continue sets it to true before calling onContinue.
 * Dismissing the spinner clears it and calls onBack, the same callback the back icon uses.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.HeroWithBodyScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

@Preview
@Composable
fun FirstPreview() {
    FirstScreen(onContinue = {}, onBack = {})
}

@Composable
fun FirstScreen(
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    // remember keeps this flag across recompositions, but it resets to false if the screen leaves
    // the composition.
    val (loadingSpinner, setLoadingSpinner) = remember { mutableStateOf(false) }

    // Only dismissal sets the flag back to false, so after Continue the spinner stays up until the
    // user dismisses it.
    if (loadingSpinner) {
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.loading),
            // Closing the spinner also navigates back
            onDismiss = {
                setLoadingSpinner(false)
                onBack()
            }
        )
    }


    HeroWithBodyScreen(
        title = stringResource(id = R.string.orihs_main_title),
        heroImage = { FirstHeroImageLambda.instance.drawHeroImage(it) },
        bodyContent = { FirstTextColumnLambda.instance.drawTextColumn(it) },
        showBackIcon = true,
        onBackClick = onBack,
        buttons = {
            PelneTroPrimaryButton(text = stringResource(id = R.string.continue_string),
                onClick = {
                    setLoadingSpinner(true)
                    onContinue()
                })
        }
    )
}
