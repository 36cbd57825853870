/*
 * Emits the heading block that sits above the device entries of an add-favorites list: an
 * instruction paragraph, then a small devices header. Both texts are inset on each side by the
 * theme's spacing16 and separated by fixed spacers, all stacked in the order the calls are made
 * inside the lazy item.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer40
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.theme.MainTheme

object AddFavoritesListItemsLambda {
    @Composable
    fun emitContent(scope: LazyItemScope) {
        // Gaps go 28 above the paragraph, 40 between paragraph and header, and 8 under the header
        // before whatever the list places next.
        PelneTroVerticalSpacer28()
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.add_favorites_instructions)
        )
        PelneTroVerticalSpacer40()
        PelneTroHeaderSmallText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.devices_title)
        )
        PelneTroVerticalSpacer8()
    }
}
