/*
 * Renders a static notice that payment was cancelled: a column of a top spacer, an info icon and a
 * description paragraph, laid out from the top and centred horizontally inside the caller's
 * padding. It reads no state or input beyond that padding, so every composition looks the same.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer160
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

object PaymentCancelFromDetailScreenContent {

    /**
     * Public entry point to the private content function; callers pass the padding their container
     * reserves, and it is applied before the column fills the remaining size.
     */
    val instance: @Composable (PaddingValues) -> Unit = { paddingValues ->
        content(paddingValues)
    }

    @Composable
    private fun content(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With Arrangement.Top nothing is centred vertically, so this fixed spacer is what
            // moves the icon down the screen.
            PelneTroVerticalSpacer160()
            // The icon is sized with the spacing64 dimension token instead of a literal dp value,
            // so it follows that theme token.
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing64),
                painter = painterResource(id = Icons.INFO_CIRCLE.resId)
            )
            PelneTroVerticalSpacer48()
            // Horizontal padding keeps the paragraph off the screen edges, while the column
            // centres it as a block.
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                text = stringResource(R.string.video_streaming_lock_payment_canceled_description)
            )
        }
    }
}
