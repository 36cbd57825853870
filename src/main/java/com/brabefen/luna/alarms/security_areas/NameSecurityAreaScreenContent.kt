/*
 * Lays out the naming screen body: an instruction paragraph, the name input field and, while the
 * shared boolean flag is false, a secondary instruction. The input writes through two handlers
 * into the same state objects this class reads, so edits and empty-state changes recompose this
 * column.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.theme.MainTheme

class NameSecurityAreaScreenContent(
    private val focusRequester: FocusRequester,
    private val text: MutableState<String>,
    private val dialogVisible: MutableState<Boolean>
) {
    @Composable
    fun ColumnContent(paddingValues: PaddingValues) {
        // The scaffold's inner padding is applied first, so the content sits clear of the bars.
        // The 16-unit horizontal inset comes after fillMaxSize and so lies inside that area.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(horizontal = MainTheme.dimens.spacing16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroParagraphMediumText(
                text = stringResource(R.string.name_security_area_instructions),
                modifier = Modifier.padding(vertical = MainTheme.dimens.spacing20)
            )

            // Both handlers are remembered without keys, so they keep writing to the state objects
            // given at first composition. The flag set through onEmptyStateChange also drives
            // isError.
            InputField(
                modifier = Modifier.focusRequester(focusRequester),
                value = text.value,
                isError = dialogVisible.value,
                onEmptyStateChange = remember { NameSecurityAreaToggleHandler(dialogVisible)::onToggled },
                onValueChange = remember { NameSecurityAreaInputHandler(text)::onNameChanged }
            )

            PelneTroVerticalSpacer24()

            // The secondary instructions are only shown while the flag is off
            if (!dialogVisible.value) {
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.name_security_area_secondary_instructions)
                )
            }
        }
    }
}
