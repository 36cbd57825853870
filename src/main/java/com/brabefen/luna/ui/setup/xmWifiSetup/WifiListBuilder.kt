/*
 * Adds one lazy-list row for each network name in uiState, and each row is drawn by
 * WifiListItemContent with the shared inputText.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class WifiListBuilder(
    val uiState: XmWifiSetupViewModel.WifiConfigureUiState,
    val inputText: MutableState<String>
) {
    fun buildWifiList(scope: LazyListScope) = with(scope) {
        val items = uiState.xmWifiList
        items(
            items.size,
            key = null,
            contentType = { null },
            itemContent = { index -> with(WifiListItemContent(items, inputText)) { invoke(index) } },
        )
    }
}
