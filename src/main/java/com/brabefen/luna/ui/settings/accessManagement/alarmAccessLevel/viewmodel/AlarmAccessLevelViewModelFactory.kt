/*
 * Creates AlarmAccessLevelViewModel from two runtime String ids, whose named @Assisted keys keep
 * the same-typed parameters apart.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmAccessLevelViewModelFactory {
    fun create(
        @Assisted("profileUserId") profileUserId: String,
        @Assisted("alarmHubId") alarmHubId: String
    ): AlarmAccessLevelViewModel
}
