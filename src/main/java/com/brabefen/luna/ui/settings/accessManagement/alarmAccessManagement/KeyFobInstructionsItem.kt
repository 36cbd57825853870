/*
 * Compose list entry that draws the key fob instructions paragraph in the theme's secondary
 * content colour. It places the paragraph after a vertical spacer and insets it horizontally by
 * spacing16.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.theme.MainTheme

class KeyFobInstructionsItem {

    companion object {
        /**
         * A single shared instance serves every use, since the item holds no state and only
         * renders fixed text.
         */
        val instance = KeyFobInstructionsItem()
    }

    @Composable
    fun Content(item: LazyItemScope) {
        PelneTroVerticalSpacer20()

        PelneTroParagraphSmallText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.key_fob_instructions),
            color = MainTheme.colors.contentSecondary
        )
    }
}
