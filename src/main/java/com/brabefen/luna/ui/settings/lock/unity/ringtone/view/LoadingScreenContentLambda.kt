/*
 * Draws a full-screen loading state: a column inset by the caller's content padding, with a fixed
 * gap above a horizontally centered spinner labelled with the localized loading text.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

object LoadingScreenContentLambda {
    // Loading spinner laid out within the given content padding
    @Composable
    fun content(contentPadding: PaddingValues) {
        // Padding comes before fillMaxSize, so the column fills only the area left inside the
        // caller's padding.
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With Top arrangement, this fixed 240 dp gap alone sets how far down the spinner
            // sits, whatever the screen height.
            Spacer(modifier = Modifier.height(240.dp))

            val loadingDesc = stringResource(R.string.loading)

            // The column aligns children to Start, so the spinner sets its own center alignment to
            // sit in the middle.
            PelneTroProgressSpinner(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(top = MainTheme.dimens.spacing20)
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = loadingDesc
            )
        }
    }
}
