/*
 * After one second the view shows Updating. After fifteen more seconds, a Mercury keypad is
 * verified and success is published once verifyMercuryUpdate returns. Any other keypad is handed
 * to awaitUpdateResult.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun KeypadUpdatingViewModel.MonitorUpdateCoroutine() {
    delay(1000)
    viewStateFlow.update { ViewModelResult.Success.forEvent(
        KeypadUpdatingViewModel.ViewState.Updating
    )
    }
    delay(15000) // 15 seconds

    // isMercuryKeypad is an extension from SerialNumberCollectorUtil, brought into scope with
    // with().
    val isMercuryKeypad = with(SerialNumberCollectorUtil) { lock.keypad.serial.isMercuryKeypad() }

    if (isMercuryKeypad) {
        verifyMercuryUpdate()
        KeypadUpdatingViewModel.logger.debug("Successfully updated firmware to: ${lock.keypad.pendingFirmwareVersion}")
        viewStateFlow.update {
            ViewModelResult.Success.forEvent(KeypadUpdatingViewModel.ViewState.UpdateSuccess)
        }
    } else {
        // Other keypads are checked with the default timing values
        awaitUpdateResult()
    }
}
