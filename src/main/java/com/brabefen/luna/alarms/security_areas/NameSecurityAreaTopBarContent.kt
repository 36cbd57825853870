/*
 * Builds the naming screen's top bar with a back arrow and a close icon, turning each click into
 * an action object over the screen's shared state.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class NameSecurityAreaTopBarContent(
    private val name: String,
    private val onDone: () -> Unit,
    private val text: MutableState<String>,
    private val dialogVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        PelneTroTopBar(
            title = stringResource(R.string.name_security_area),
            navIcon = Icons.ARROW_LEFT.resId,
            actionIcon = Icons.XMARK.resId,
            onNavClick = remember(name, onDone) {
                ConfirmNameAction(name, onDone, text, dialogVisible)
            },
            onActionClick = remember { ShowDialogAction(dialogVisible) },
        )
    }
}
