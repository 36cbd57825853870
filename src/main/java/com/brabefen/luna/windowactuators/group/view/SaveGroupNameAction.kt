/*
 * Action that calls setDuplicateShown(false) and clears focus. It then calls setSaving(false) and
 * finally hands the name state's current name to the view model's setGroupName.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel

/**
 * Action for saving a changed group name.
 */
class SaveGroupNameAction(
    private val focusManager: FocusManager,
    private val viewModel: EditWindowGroupViewModel,
    private val duplicateShown: MutableState<Boolean>,
    private val saving: MutableState<Boolean>,
    private val name: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        duplicateShown.setDuplicateShown(false)
        focusManager.clearFocus()
        saving.setSaving(false)
        // The name is read when the action is invoked, not when it is constructed, so the value
        // current at that moment is the one passed on.
        viewModel.setGroupName(name.getCurrentName())
    }
}
