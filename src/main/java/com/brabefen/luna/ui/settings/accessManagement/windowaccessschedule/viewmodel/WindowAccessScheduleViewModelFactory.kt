package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowAccessScheduleViewModelFactory {
    /**
     * Dagger supplies the other constructor dependencies; the user and window system ids come
     * from the caller's navigation arguments.
     */
    fun create(
        @Assisted("mProfileUserId") profileUserId: String,
        @Assisted("mSystemId") systemId: String
    ): WindowAccessScheduleViewModel
}
