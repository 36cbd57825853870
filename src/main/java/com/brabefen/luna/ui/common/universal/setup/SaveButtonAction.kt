/*
 * Click handler for a save button: it sends the current text to an optional callback, clears
 * focus, then asks the view model to create a house.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

class SaveButtonAction(
    private val onSave: ((String) -> Unit)?,
    private val focusManager: FocusManager,
    private val viewModel: UniversalDeviceSetupViewModel,
    private val text: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onSave?.invoke(text.value)
        // Passing true forces focus to clear even if the focused node would refuse to give it up.
        focusManager.clearFocus(true)
        viewModel.createHouse(text.value)
    }
}
