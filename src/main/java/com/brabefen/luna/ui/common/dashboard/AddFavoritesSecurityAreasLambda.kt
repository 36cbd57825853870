/*
 * Emits the heading for the security areas section of an add-favorites list: a 28 spacer, a small
 * header inset by the theme's spacing16, and an 8 spacer below. It follows the devices heading
 * layout of AddFavoritesListItemsLambda but has no instruction paragraph.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.theme.MainTheme

object AddFavoritesSecurityAreasLambda {
    @Composable
    fun emitContent(scope: LazyItemScope) {
        PelneTroVerticalSpacer28()
        PelneTroHeaderSmallText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.security_areas)
        )
        PelneTroVerticalSpacer8()
    }
}
