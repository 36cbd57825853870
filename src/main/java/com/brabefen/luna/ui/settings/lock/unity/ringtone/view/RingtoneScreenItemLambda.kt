/*
 * Renders one lazy-list item: a paragraph explaining ringtones, with vertical spacers above and
 * below it. Because item is an extension on LazyItemScope, it can only be called from inside a
 * lazy list's item block.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.theme.MainTheme

object RingtoneScreenItemLambda {
    // Item Content
    @Composable
    fun LazyItemScope.item() {
        PelneTroVerticalSpacer28()
        // The text is read from string resources, so it follows the device locale.
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.ringtone_message)
        )
        PelneTroVerticalSpacer20()
    }
}
