/*
 * Composable content for a tertiary button labelled with the can't-login string resource. Every
 * time the content is composed, it builds a new CantLoginClickAction from the focus manager, sheet
 * state, scope and flag it was given. Clicking the button therefore runs the logging call, clears
 * focus and passes those same objects on to hideSheet.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import kotlinx.coroutines.CoroutineScope

class CantLoginButtonContent(
    private val focusManager: FocusManager,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PelneTroTertiaryButton(
            text = stringResource(R.string.setup_login_account_can_not_login),
            onClick = CantLoginClickAction(
                focusManager = focusManager,
                sheetState = sheetState,
                scope = scope,
                flag = flag
            )
        )
    }
}
