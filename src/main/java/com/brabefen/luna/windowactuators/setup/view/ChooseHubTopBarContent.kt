/*
 * Renders the hub selection top bar, whose close icon runs a BackOrCloseAction that is remembered
 * until isChecked or onClose changes.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Suppress("INACCESSIBLE_TYPE")
@Composable
internal fun ChooseHubTopBarContent(
    isChecked: Boolean,
    onClose: () -> Unit,
    state: MutableState<Boolean>
) {
    // Because the action is keyed on isChecked, toggling it switches the icon between asking for
    // confirmation and closing directly.
    PelneTroTopBar(
        title = stringResource(id = R.string.wa_hub_setup_select_hub_title),
        actionIcon = Icons.XMARK.resId,
        onActionClick = remember(isChecked, onClose) { BackOrCloseAction(isChecked, onClose, state) },
    )
}
