/*
 * Lays out the signal test body as a column that fills the space inside caller-supplied padding,
 * with an image area built from the state above the state's message text. Null image URLs become
 * empty strings, so ImageContent never receives null.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.PaddingValues
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

class SignalTestColumnContent(
    private val state: TestSignalsUiState
) {
    @Composable
    fun PaddedContent(
        paddingValues: PaddingValues
    ) {
        // fillMaxSize comes before padding, so the column claims the whole area and then insets
        // its children. Top and Start arrangement keeps the image first, with the message directly
        // beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ImageContent(
                between = state.signalBetween,
                type = state.type,
                productImageUrl = state.productImageUrl.orEmpty(),
                associatedLockImageUrl = state.associatedLockImageUrl.orEmpty(),
                result = state.result
            )

            // The text comes from the resource id in state.message. The block is centred in the
            // column while its lines stay start-aligned, with the theme's spacing16 applied on
            // both sides and above.
            PelneTroParagraphMediumText(
                text = stringResource(state.message.id),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .padding(top = MainTheme.dimens.spacing16),
                textAlign = TextAlign.Start
            )
        }
    }
}
