/*
 * Draws the setup top bar with a title and a close icon whose click sets the shared flag that
 * shows the quit dialog.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

@Composable
internal fun TopBarContent(state: MutableState<Boolean>) {

    // Remembered, so recomposition reuses the same handler instead of building a new one each
    // time.
    val onClose = remember { ShowQuitDialogAction(state) }
    PelneTroTopBar(
        title = stringResource(id = R.string.wa_hub_setup_multi_device_intro_title),
        navIcon = Icons.XMARK.resId,
        onNavClick = onClose
    )
}
