/*
 * Recomputes the connection status shown in the UI from three inputs: whether the seamless
 * controller is in Seamless mode, whether the lock is connecting, and whether an operation is
 * active.
 */
package com.brabefen.luna.ui.videostreaming

import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.ui.main.house.lock.SeamlessController
import kotlinx.coroutines.flow.update

class SeamlessModeUpdater(
    val model: VideoStreamViewModel,
    val operationActive: Boolean
) {
    fun update() {
        val controller = model.seamlessController
        // A missing controller gives a null mode, which counts as not seamless.
        val operationMode = controller?.mode
        val isSeamlessMode = operationMode == SeamlessController.OperationMode.Seamless
        val isConnecting = model._uiState.value.lockStatus.lockStatus == LockStatus.CONNECTING
        model._uiState.update { viewModel -> viewModel.copy(
            connectionStatus = model.connectionStatus(isSeamlessMode, isConnecting, operationActive)) }
    }
}
