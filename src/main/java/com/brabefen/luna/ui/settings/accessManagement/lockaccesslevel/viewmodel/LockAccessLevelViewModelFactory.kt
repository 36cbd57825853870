/*
 * Dagger assisted factory that builds a LockAccessLevelViewModel from a profile user id and a lock
 * id supplied at call time.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockAccessLevelViewModelFactory {
    fun create(
        @Assisted("mProfileUserId") mProfileUserId: String,
        @Assisted("mLockId") mLockId: String
    ): LockAccessLevelViewModel
}
