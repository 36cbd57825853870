/*
 * States a schedule screen can show, with deletion progress kept apart from other progress, errors
 * tagged by operation, and pending carrying an edit-mode flag.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

sealed interface AlarmScheduleViewState {

    data object DeleteProgress : AlarmScheduleViewState

    data object Progress : AlarmScheduleViewState

    data class Error(val errorType: AlarmScheduleError) : AlarmScheduleViewState

    data object Success: AlarmScheduleViewState

    data class Loaded(val schedules: List<AlarmScheduleData>): AlarmScheduleViewState

    data class Pending(val editMode: Boolean = false): AlarmScheduleViewState
}
