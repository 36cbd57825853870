/*
 * Composable that draws the localized resend-SMS string, center-aligned, in the design system's
 * small label text style.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroLabelSmallText

object ResendSmsLabelLambda {
    @Composable
    fun ResendSmsLabel(
        rowScope: RowScope
    ){
        // The text comes from string resources, so it follows the device locale.
        PelneTroLabelSmallText(
            text = stringResource(id = R.string.all_resend_sms),
            textAlign = TextAlign.Center
        )
    }
}
