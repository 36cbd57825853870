/*
 * Renders one text row from a string resource inside a lazy list, padded horizontally and framed
 * by vertical spacers.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

class DeviceItemText(@StringRes private val textResId: Int) {

    @Composable
    fun renderItem(scope: LazyItemScope) {
        PelneTroVerticalSpacer28()
        PelneTroParagraphMediumText(modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16), text = stringResource(textResId))
        PelneTroVerticalSpacer20()
    }
}
