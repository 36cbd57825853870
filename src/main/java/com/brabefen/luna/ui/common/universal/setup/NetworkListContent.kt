/*
 * Fills a LazyColumn with one compact row per network name. The row whose name equals the shared
 * selection gets a check icon tinted with the theme's primary content color. Tapping a row writes
 * its name into that selection through SelectNetworkAction. Rows read the MutableState during
 * composition, so they recompose when it changes.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal class NetworkListContent(
    private val networkList: List<String>,
    private val selectedNetwork: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // With key = null, items are keyed by position. If the list holds the same name twice,
            // both rows show the check.
            items(
                count = networkList.size,
                contentType = { null },
                key = null,
                itemContent = { index: Int ->
                    val network = networkList[index]
                    val isSelected = network == readText(selectedNetwork)
                    val iconColor = if (isSelected) MainTheme.colors.contentPrimary else null
                    PelneTroCompactItem(
                        title = network,
                        iconRes = if (isSelected) Icons.CHECK.resId else null,
                        iconTint = iconColor,
                        onClick = remember(network) { SelectNetworkAction(network, selectedNetwork) },
                    )
                },
            )
        }
    }
}
