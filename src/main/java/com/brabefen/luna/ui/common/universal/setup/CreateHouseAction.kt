/*
 * A click handler: delegating () -> Unit to a lambda lets it be passed as a callback, and invoking
 * it lowers the dialog flag, then calls createHouse with the name text.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

internal class CreateHouseAction(
    private val viewModel: UniversalDeviceSetupViewModel,
    private val isDialogVisible: MutableState<Boolean>,
    private val houseName: MutableState<String>
) : () -> Unit by ({
    writeFlagState(isDialogVisible, false)
    viewModel.createHouse(readText(houseName))
})
