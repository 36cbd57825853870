package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Factory for creating a LockAccessScheduleViewModel with an AssistedInject Constructor. See [AssistedFactory]
 * for further information.
 */
@AssistedFactory
interface LockAccessScheduleViewModelFactory {
    /**
     * Both assisted parameters are Strings, so the named qualifiers keep Dagger from mixing them
     * up.
     */
    fun create(@Assisted("mProfileUserId") mProfileUserId: String,
               @Assisted("mLockId") mLockId: String): LockAccessScheduleViewModel
}
