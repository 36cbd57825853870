/*
 * Dagger assisted factory that builds a WindowAccessLevelViewModel from a profile user id and a
 * system id given at runtime.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface WindowAccessLevelViewModelFactory {
    fun create(
        @Assisted("mProfileUserId") mProfileUserId: String,
        @Assisted("mSystemId") mSystemId: String
    ): WindowAccessLevelViewModel
}
