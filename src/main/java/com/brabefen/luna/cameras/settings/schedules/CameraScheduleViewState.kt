/*
 * States of the camera schedule screen, covering loading, editing, saving, deleting, failures and
 * the loaded schedules with their cameras.
 */
package com.brabefen.luna.cameras.settings.schedules

import com.brabefen.luna.model.doorbell.Doorbell

sealed interface CameraScheduleViewState {
    data object Progress : CameraScheduleViewState
    /**
     * editMode defaults to false when the flag is not given.
     */
    data class Pending(val editMode: Boolean = false) : CameraScheduleViewState
    data object Success : CameraScheduleViewState
    data class Error(val errorType: CameraScheduleError) : CameraScheduleViewState
    data object DeleteProgress : CameraScheduleViewState
    data class Loaded(
        val schedules: List<CameraScheduleData>,
        val cameras: List<Doorbell>
    ): CameraScheduleViewState
}
