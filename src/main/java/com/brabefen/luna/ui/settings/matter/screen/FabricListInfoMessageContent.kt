/*
 * Lays out a column with a small paragraph of localized info text in the secondary content colour,
 * a fixed vertical spacer, and then a button dock, all aligned to the top and start. The
 * MutableState<Boolean> is never read here. The same reference goes to FabricListButton, so the
 * button and the caller share one boolean.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun FabricListInfoMessageContent(state: MutableState<Boolean>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth comes before padding, so the text first takes the full width and the
        // horizontal spacing is then inset inside it rather than added outside.
        PelneTroParagraphSmallText(
            modifier = Modifier.fillMaxWidth().padding(horizontal = MainTheme.dimens.spacing16),
            text = stringResource(R.string.matter_fabric_list_screen_info_message),
            color = MainTheme.colors.contentSecondary
        )
        PelneTroVerticalSpacer20()
        PelneTroButtonDock {
            // FabricListButton returns a value that is invoked at once, so whatever it produces is
            // emitted inside the dock's content.
            FabricListButton(state = state)()
        }
    }
}
