package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Makes a list row selectable for [item]: the row reports [selected] for the item and a tap hands
 * the item to [onClick].
 */
fun <T> Modifier.selectableItem(
    selected: (T) -> Boolean,
    onClick: (T) -> Unit,
    item: T,
): Modifier = selectable(
    selected = selected(item),
    role = Role.RadioButton,
    onClick = { onClick(item) },
)

/**
 * One row of a single-choice list: the label, with a check mark when the row is the selected one.
 */
@Composable
fun SelectableItemRow(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MainTheme.dimens.spacing16, vertical = MainTheme.dimens.spacing16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier.weight(1f),
            text = label,
        )
        if (selected) {
            PelneTroIcon(icon = Icons.CHECK, tint = MainTheme.colors.contentAccent)
        }
    }
}
