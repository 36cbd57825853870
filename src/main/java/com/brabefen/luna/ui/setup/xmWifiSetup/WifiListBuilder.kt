package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * Emits one lazy row per entry of uiState.xmWifiList. An empty list emits no rows. With a null
 * key, rows are identified by position.
 */
private class WifiListBuilder(
    val uiState: XmWifiSetupViewModel.WifiConfigureUiState,
    val inputText: MutableState<String>
) : LazyListScope.() -> Unit {
    override fun LazyListScope.invoke() {
        buildWifiList()
    }

    private fun LazyListScope.buildWifiList() {
        val items = uiState.xmWifiList
        items(
            items.size,
            contentType = WifiListContentType(NullContentType, items),
            itemContent = WifiListItemContent(items, inputText),
            key = null,
        )
    }
}
