package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

/* ---------------------------------------------------------------------------------------------------------------------
CREATE HOUSE SCREEN CONTENT
---------------------------------------------------------------------------------------------------------------------*/
internal class CreateHouseScreenContent(
    val focusManager: FocusManager,
    val focusRequester: FocusRequester,
    val isEnabled: Boolean,
    val layoutIndex: Int,
    val isDialogVisible: MutableState<Boolean>,
    val houseName: MutableState<String>,
    val isValid: State<Boolean>,
    val isQuitting: MutableState<Boolean>,
    val houseAddress: MutableState<String>,
    val isAddressFocused: MutableState<Boolean>,
    val onNameChanged: (String) -> Unit,
    val viewModel: UniversalDeviceSetupViewModel
) {
    /**
     * Padding from the caller is applied first, then the area fills what remains and shrinks above
     * the keyboard; clickable comes last so it covers only that inner area.
     */
    @Composable
    fun content(it: PaddingValues) {
        // Remembered so the same interaction source survives recomposition; it is needed because
        // indication is null.
        val interactionSource = remember { MutableInteractionSource() }
        // Tapping the background clears focus without a ripple
        val clearFocus = Modifier.padding(it).fillMaxSize().imePadding().clickable(
            interactionSource = interactionSource, indication = null, onClick = ClearFocusAction(focusManager)
        )

        // The layout takes the whole modifier, so taps that no child consumes reach the
        // focus-clearing click.
        ConstraintLayout(
            modifier = clearFocus,
        ) {
            // State holders are passed as MutableState, so PageContent edits the same values this
            // class was given.
            PageContent(
                layoutIndex = layoutIndex,
                focusRequester = focusRequester,
                dialogState = isDialogVisible,
                houseName = houseName,
                houseAddress = houseAddress,
                isValid = isValid,
                isQuitting = isQuitting,
                isAddressFocused = isAddressFocused,
                viewModel = viewModel,
                isEnabled = isEnabled,
                focusManager = focusManager,
                onNameChanged = onNameChanged
            )
        }
    }
}
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/
