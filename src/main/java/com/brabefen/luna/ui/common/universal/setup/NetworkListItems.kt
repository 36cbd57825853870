/*
 * Builds a LazyListScope block with one compact row per network name, checking the row equal to
 * the shared selection and storing a tapped name back into it.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Suppress("FunctionName")
internal fun NetworkListItems(
    networks: MutableState<List<String>>,
    selectedNetwork: MutableState<String?>
): LazyListScope.() -> Unit = {
    val networkList = networks.value
    items(networkList) { network ->
        // The selected network is marked with a tinted check icon
        val iconTint = if (network == selectedNetwork.value) MainTheme.colors.contentPrimary else null
        // While selectedNetwork is null, no name matches, so no row gets an icon or tint.
        val icon = if (network == selectedNetwork.value) Icons.CHECK.resId else null
        PelneTroCompactItem(
            title = network,
            trailingIconRes = icon,
            trailingTint = iconTint,
            onClick = { selectedNetwork.value = network },
        )
    }
}
