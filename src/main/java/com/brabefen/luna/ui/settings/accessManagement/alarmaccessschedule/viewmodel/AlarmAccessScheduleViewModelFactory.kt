/*
 * Dagger assisted factory that creates the schedule view model from a profile user id and an alarm
 * hub id passed at call time.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface AlarmAccessScheduleViewModelFactory {

    fun create(@Assisted("profileUserId") profileUserId: String,
               @Assisted("alarmHubId") alarmHubId: String): AlarmAccessScheduleViewModel

}
