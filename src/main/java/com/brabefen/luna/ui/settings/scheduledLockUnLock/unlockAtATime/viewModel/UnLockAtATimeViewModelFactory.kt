/*
 * Hilt assisted factory that builds the view model from a caller-supplied lock id.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface UnLockAtATimeViewModelFactory {
    fun create(
            mLockId: String,
    ): UnLockAtATimeViewModel
}
