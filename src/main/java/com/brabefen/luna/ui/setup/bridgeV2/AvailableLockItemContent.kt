/*
 * Renders one row of a lazy list of bridge-setup lock items, chosen by position in the list. A
 * house title item becomes a full-width small header, and an available lock item becomes a radio
 * row. The row's checked state comes from isSelected(lockId), and a click hands the whole item to
 * onLockSelected. The class keeps no selection state of its own, so the caller decides what is
 * selected. Any other item subtype renders nothing.
 */
package com.brabefen.luna.ui.setup.bridgeV2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.brabefen.luna.ui.setup.bridgeV2.model.AvailableLocksItem
import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupChooseLockBaseItem
import com.brabefen.luna.ui.setup.bridgeV2.model.HouseTitleItem
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.MainTheme

internal class AvailableLockItemContent(
    private val items: List<BridgeSetupChooseLockBaseItem>,
    private val isSelected: (id: String) -> Boolean,
    private val onLockSelected: (BridgeSetupChooseLockBaseItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing is direct, so an index outside 0 until items.size throws
        // IndexOutOfBoundsException.
        val item = items[index]
        when (item) {
            is HouseTitleItem -> {
                PelneTroHeaderSmallText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MainTheme.dimens.spacing16)
                        .padding(
                            top = MainTheme.dimens.spacing24,
                            bottom = MainTheme.dimens.spacing8
                        ),
                    text = item.houseName,
                    textAlign = TextAlign.Start,
                )
            }

            is AvailableLocksItem -> {
                PelneTroRadioItem(
                    title = item.lockName,
                    checked = isSelected(item.lockId),
                    onClick = {
                        onLockSelected(item)
                    },
                )
            }

            else -> {}
        }
    }
}
