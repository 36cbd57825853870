/*
 * Draws one network row, marked with a check icon and a primary tint when its name equals the
 * input text, and clicking it passes the name and the input state to SetInputTextAction.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal class WifiListItemContent(
    val items: List<String>,
    val inputText: MutableState<String>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        PelneTroCompactItem(
            title = items[index],
            trailingTint = if (items[index] == inputText.getInputText()) {
                MainTheme.colors.contentPrimary
            } else null,
            trailingIconRes = if (items[index] == inputText.getInputText()) {
                Icons.CHECK.resId
            } else null,
            onClick = remember(inputText, items[index]) {
                SetInputTextAction(items[index], inputText)
            }
        )
    }
}
