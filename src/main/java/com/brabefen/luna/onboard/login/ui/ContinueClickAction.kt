/*
 * Builds the continue-click callback, which lets the user continue only if the privacy checkbox
 * allows it.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.runtime.MutableState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.utils.isChinaApp
import com.pelnetro.design.composables.CheckboxState

fun ContinueClickAction(
    uiState: LoginScreenUIState,
    onContinue: () -> Unit,
    sheetPending: MutableState<Boolean>
): () -> Unit {
    return {
        // This passes when it is not the China app, or when privacy is checked. Otherwise the
        // sheet is flagged as pending instead of continuing.
        if (!isChinaApp() || (isChinaApp() && uiState.privacyCheckState == CheckboxState.CHECKED)) {
            onContinue()
        } else {
            setSheetPending(
                sheetPending = sheetPending,
                showSheet = true
            )
        }
    }
}
