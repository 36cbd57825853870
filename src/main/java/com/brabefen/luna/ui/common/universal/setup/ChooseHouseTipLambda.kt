/*
 * Renders one lazy-list item: a localized tip paragraph that spans the full width, inset on both
 * sides by theme spacing, and then a fixed vertical spacer.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

internal object ChooseHouseTipLambda {
    @Composable
    fun invoke(scope: LazyItemScope) {
        PelneTroParagraphMediumText(
            text = stringResource(id = R.string.universal_setup_choose_house_tip),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MainTheme.dimens.spacing16)
        )
        // The spacer is emitted after the text, so the gap falls below the tip.
        PelneTroVerticalSpacer28()
    }
}
