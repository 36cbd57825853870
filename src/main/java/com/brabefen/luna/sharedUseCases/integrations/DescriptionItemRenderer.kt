/*
 * Draws a list row with the given description as a medium paragraph, with a vertical spacer above
 * it and another below it.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

class DescriptionItemRenderer(private val description: String) {

    @Composable
    fun renderDescriptionItem(scope: LazyItemScope) {
        PelneTroVerticalSpacer28()
        // Only horizontal padding is set here, using the theme's spacing16 value; vertical space
        // comes from the spacers around the text.
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = description
        )
        PelneTroVerticalSpacer20()
    }
}
