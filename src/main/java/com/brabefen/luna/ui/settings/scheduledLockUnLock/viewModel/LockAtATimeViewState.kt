/*
 * Lock-at-a-time screen state, wrapping AutoLockInfoData inside the shared scheduled-action UI
 * state hierarchy.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel

sealed class LockAtATimeViewState : BaseScheduledActionViewModel.BaseScheduledActionUIState() {
    data class AutoLockInfoViewState(val autoLockInfoData: AutoLockInfoData) : LockAtATimeViewState()
}
