/*
 * Lays out the first onboarding screen's text as a top-aligned, start-aligned vertical column: one
 * label-medium title followed by three paragraph texts, all read from string resources. Callers
 * pass the outer modifier and use the shared companion instance.
 */
package com.brabefen.luna.orchestra.v1.enrollment.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

class FirstTextColumnLambda {
    @Composable
    fun drawTextColumn(modifier: Modifier) {
        // Theme spacing16 horizontal padding is added after the caller's modifier. Children are
        // spaced 16 dp apart and packed at the top if the column has extra height.
        Column(
            modifier = modifier
                .padding(horizontal = MainTheme.dimens.spacing16),
            verticalArrangement = Arrangement.spacedBy(
                16.dp,
                Alignment.Top
            ),
            horizontalAlignment = Alignment.Start,
        ) {
            // The order of these calls sets the top-to-bottom order on screen.
            PelneTroLabelMediumText(text = stringResource(R.string.ihs_onboarding_firstscreen_title))
            PelneTroParagraphMediumText(text = stringResource(R.string.ihs_onboarding_firstscreen_first_text))
            PelneTroParagraphMediumText(text = stringResource(R.string.ihs_onboarding_firstscreen_second_text))
            PelneTroParagraphMediumText(text = stringResource(R.string.ihs_onboarding_firstscreen_footnote))
        }
    }
    companion object {
        val instance = FirstTextColumnLambda()
    }
}
