/*
 * Lists the button outcomes that the update result screen can report. Each one is a stateless
 * object, so observers can match it in a when or compare it with == without reading any data.
 */
package com.brabefen.luna.ui.setup.lock

sealed class LockUpdateResultClickAction {
    object UpdateSuccessContinueClick : LockUpdateResultClickAction()
    object UpdateFailedTryAgainClick: LockUpdateResultClickAction()
    object UpdateFailedUpdateLaterClick: LockUpdateResultClickAction()
    object UpdateFailedModuleRegistrationInstructionsClick: LockUpdateResultClickAction()
    object UpdateFailedModuleRegistrationTryAgainClick: LockUpdateResultClickAction()
    object UpdateCustomerCareRegistrationInstructionClick: LockUpdateResultClickAction()
    object UpdateContactCustomerCareTryAgainClick: LockUpdateResultClickAction()
    object UpdateUnknownAction: LockUpdateResultClickAction()
}
