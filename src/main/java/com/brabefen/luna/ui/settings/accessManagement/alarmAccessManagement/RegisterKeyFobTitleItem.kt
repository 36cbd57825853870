/*
 * Compose list entry that shows the register key fob heading in small header text with spacing16
 * horizontal padding, followed by a vertical spacer.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.theme.MainTheme

class RegisterKeyFobTitleItem {

    companion object {
        val instance = RegisterKeyFobTitleItem()
    }

    @Composable
    fun Content(item: LazyItemScope) {
        PelneTroHeaderSmallText(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.register_key_fob)
        )

        // The spacer comes after the heading, so the gap belongs to this item and sits between it
        // and whatever follows it in the list.
        PelneTroVerticalSpacer12()
    }
}
