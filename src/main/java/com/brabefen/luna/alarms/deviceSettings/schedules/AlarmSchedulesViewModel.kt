/*
 * Drives the alarm schedule screens by loading, saving and deleting schedules through the
 * repository and exposing each outcome as a view state flow. A second flow holds the one schedule
 * being created or edited. addNewPendingSchedule or editAlarmSchedule must fill it first, because
 * the setters only copy an existing value and the save and delete launchers read it. Repository
 * work runs in viewModelScope on the injected dispatcher, and each launcher returns its Job. The
 * editMode flag lets clearError return to the matching Pending state.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.orchestra.util.mapBoth
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.toMinuteOfDay
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.DayOfWeek
import java.time.LocalTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AlarmSchedulesViewModel @Inject constructor(
    private val repository: AlarmSchedulesRepository,
    private val dispatcher: CoroutineDispatcher
): ViewModel() {

    private val logger = LoggerFactory.getLogger(AlarmSchedulesViewModel::class.java)

    /**
     * Null until a new or existing schedule is taken up; every setter below leaves null as null.
     */
    private val pendingScheduleFlow = MutableStateFlow<AlarmScheduleData?>(null)
    val pendingAlarmSchedule: StateFlow<AlarmScheduleData?> = pendingScheduleFlow.asStateFlow()

    private val viewStateFlow = MutableStateFlow<AlarmScheduleViewState>(AlarmScheduleViewState.Progress)
    val viewState: StateFlow<AlarmScheduleViewState> = viewStateFlow.asStateFlow()

    /**
     * Set only by editAlarmSchedule and cleared by clearEdit, which saveSchedule calls before each
     * save attempt.
     */
    var editMode = false
        private set

    /**
     * Progress first, then Loaded with the repository's schedules or Error(LOAD); the failure's
     * details are dropped.
     */
    fun loadAlarmSchedules(houseId : String): Job = viewModelScope.launch(dispatcher) {
        viewStateFlow.value = AlarmScheduleViewState.Progress
        when (val schedules = repository.getSchedules(houseId)) {
            is AuResult.Success -> {
                viewStateFlow.value = AlarmScheduleViewState.Loaded(schedules.value)
            }
            is AuResult.Failure -> {
                viewStateFlow.value = AlarmScheduleViewState.Error(AlarmScheduleError.LOAD)
            }
        }

    }

    fun savePendingSchedule(houseId: String):Job = viewModelScope.launch(dispatcher){
        // With no pending schedule nothing happens and the view state stays as it was.
        pendingScheduleFlow.value?.let { schedule ->
            viewStateFlow.value = AlarmScheduleViewState.Progress
            if (saveSchedule(houseId, schedule)) {
                viewStateFlow.value = AlarmScheduleViewState.Success
            } else {
                viewStateFlow.value = AlarmScheduleViewState.Error(AlarmScheduleError.SAVE)
            }
        }
    }

    fun setName(name: String) {
        pendingScheduleFlow.update {
            it?.copy(name = name)
        }
    }

    fun setTime(time: LocalTime) {
        pendingScheduleFlow.update {
            it?.copy(activationTime = time)
        }
    }

    fun setDays(days: Set<DayOfWeek>) {
        pendingScheduleFlow.update {
            it?.copy(activationDays = days)
        }
    }

    fun setAction(action: ArmStateRequest) {
        pendingScheduleFlow.update {
            it?.copy(action = action)
        }
    }

    /**
     * When add is true the area's id goes into areaIDs; when it is false the id is taken out.
     */
    fun selectArea(area: SecurityArea, add: Boolean) {
        pendingScheduleFlow.update {
            it?.let { schedule ->
                schedule.copy(areaIDs = if (add) schedule.areaIDs + area.areaId else schedule.areaIDs - area.areaId)
            }
        }
    }


    fun editAlarmSchedule(alarmScheduleData: AlarmScheduleData) {
        editMode = true
        viewStateFlow.value = AlarmScheduleViewState.Pending(true)
        pendingScheduleFlow.value = alarmScheduleData
    }

    fun addNewPendingSchedule(alarmId: String) {
        // A fresh schedule holding only the alarm id; Pending() uses its default argument, unlike
        // the Pending(true) used for editing.
        pendingScheduleFlow.value = AlarmScheduleData(alarmId = alarmId)
        viewStateFlow.value = AlarmScheduleViewState.Pending()
    }

    fun deletePendingSchedule(): Job = viewModelScope.launch(dispatcher) {
        viewStateFlow.update { AlarmScheduleViewState.DeleteProgress }
        // A pending schedule without an id returns here, leaving the state at DeleteProgress.
        val scheduleID = pendingScheduleFlow.value?.id ?: return@launch
        repository.deleteAlarmSchedule(scheduleID).mapBoth(
            onSuccess = {
                viewStateFlow.update { AlarmScheduleViewState.Success }
            },
            onFailure = { failure ->
                logger.error("Failed to delete schedule ${failure.error.message}")
                viewStateFlow.update { AlarmScheduleViewState.Error(AlarmScheduleError.DELETE) }
            }
        )

    }

    suspend fun saveSchedule(houseId: String, schedule: AlarmScheduleData):Boolean {
        logger.debug("save, {}", schedule)
        clearEdit()
        // On success the pending flow gets a blank schedule for the same alarm, so the next add
        // starts empty; on failure it keeps the schedule.
        return when (repository.saveAlarmSchedule(houseId, schedule)) {
            is AuResult.Failure -> false
            is AuResult.Success -> {
                pendingScheduleFlow.value = AlarmScheduleData(alarmId = schedule.alarmId)
                true
            }
        }
    }

    // Checks the latest saved schedules to see if there is already one set to the time of the new schedule
    // and on the same day
    fun checkForScheduleConflicts(newScheduleTime: LocalTime): Boolean {
        // With no pending schedule there is nothing to compare, so there is no conflict.
        val pendingSchedule = pendingScheduleFlow.value ?: return false
        // Skips the pending schedule's own id so an edited schedule cannot clash with its saved
        // copy, and schedules without an activation time never count. Example: a saved schedule at
        // 07:30 on Monday and Tuesday, checked against a new 07:30 on Tuesday and Wednesday,
        // shares Tuesday and the same minute, so the result is true.
        val foundSchedules =
            repository.latestScheduleResult.filter { it.id != pendingSchedule.id }.any { isOverlap ->
                isOverlap.let { controlSchedule ->
                    controlSchedule.activationTime?.let { time ->
                        toMinuteOfDay(time) == toMinuteOfDay(newScheduleTime) &&
                                controlSchedule.activationDays.intersect(pendingSchedule.activationDays).isNotEmpty()
                    } ?: false
                }
        }
        return foundSchedules
    }

    // Cancels edit mode
    fun clearEdit() {
        editMode = false
    }

    //clears an error and returns to the pending state
    fun clearError(){
        val currentState = viewStateFlow.value
        // Only an Error state is replaced; any other state is left untouched.
        when(currentState){
            is AlarmScheduleViewState.Error -> {
                viewStateFlow.value = AlarmScheduleViewState.Pending(editMode)
            }
            else -> {}
        }
    }

}
