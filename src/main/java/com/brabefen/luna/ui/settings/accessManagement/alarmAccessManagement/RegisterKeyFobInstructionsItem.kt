/*
 * Compose list entry that shows the register key fob instructions as a medium paragraph, inset
 * horizontally by the theme's spacing16.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.MainTheme

class RegisterKeyFobInstructionsItem {

    companion object {
        /**
         * Shared instance; the class holds no state, so one object serves every list that shows
         * it.
         */
        val instance = RegisterKeyFobInstructionsItem()
    }

    @Composable
    fun Content(item: LazyItemScope) {
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.register_key_fob_instructions)
        )
    }
}
