/*
 * Runs a camera schedule editor: it loads a house's cameras and schedules, holds one draft
 * schedule that the setters change, and saves or deletes that draft through the repository.
 * Repository calls run in coroutines on the injected dispatcher and publish Progress or
 * DeleteProgress first, then Loaded, Success or Error, to viewState. A new draft comes from
 * addNewPendingSchedule, which can seed it with preselectedCamera, or from editCameraSchedule,
 * which also turns on editMode. A successful save resets the draft, and clearError turns an Error
 * back into Pending with the current editMode.
 */
package com.brabefen.luna.cameras.settings.schedules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.utils.AuResult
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
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSchedulesViewModel @Inject constructor(
    private val repository: CameraSchedulesRepository,
    private val doorbellRepository: DoorbellRepository,
    private val dispatcher: CoroutineDispatcher
): ViewModel() {

    private val logger: Logger = LoggerFactory.getLogger(CameraSchedulesViewModel::class.java)

    /**
     * This is the draft that the setters change. addNewPendingSchedule, editCameraSchedule and a
     * successful save replace it.
     */
    private val _pendingCameraSchedule = MutableStateFlow(CameraScheduleData())
    val pendingCameraSchedule: StateFlow<CameraScheduleData> = _pendingCameraSchedule.asStateFlow()

    /**
     * If this camera is set and has an ID, addNewPendingSchedule adds it to the new draft's
     * cameraIds.
     */
    var preselectedCamera: Doorbell? = null

    private val _houseCameras = MutableStateFlow<List<Doorbell>>(emptyList())
    val houseCameras: StateFlow<List<Doorbell>> = _houseCameras.asStateFlow()

    private val _viewState = MutableStateFlow<CameraScheduleViewState>(CameraScheduleViewState.Progress)
    val viewState: StateFlow<CameraScheduleViewState> = _viewState.asStateFlow()

    /**
     * Only editCameraSchedule turns this on. saveSchedule calls clearEdit before the repository
     * answers, so a failed save also leaves edit mode.
     */
    var editMode: Boolean = false
        private set

    fun loadCameraSchedules(houseId: String): Job = viewModelScope.launch(dispatcher) {
        _viewState.value = CameraScheduleViewState.Progress
        // Cameras load before schedules so that Loaded can carry both. If loading schedules fails,
        // houseCameras still keeps this list.
        _houseCameras.value = doorbellRepository.doorbellsFromDB(houseId)

        when (val result = repository.getSchedules(houseId)) {
            is AuResult.Success -> _viewState.value = CameraScheduleViewState.Loaded(
                result.value,
                _houseCameras.value
            )
            is AuResult.Failure -> {
                logger.error("Error loading camera schedules: ${result.error.message}")
                _viewState.value = CameraScheduleViewState.Error(CameraScheduleError.LOAD)
            }
        }
    }

    fun savePendingSchedule(houseId: String): Job = viewModelScope.launch(dispatcher) {
        val schedule = _pendingCameraSchedule.value
        _viewState.value = CameraScheduleViewState.Progress
        // The draft is read before Progress is shown. A true result becomes Success and a false
        // one becomes Error(SAVE).
        val saved = saveSchedule(houseId, schedule)
        if (saved) _viewState.value = CameraScheduleViewState.Success
        else _viewState.value = CameraScheduleViewState.Error(CameraScheduleError.SAVE)
    }

    fun deletePendingSchedule(): Job = viewModelScope.launch(dispatcher) {
        // A draft with no id has nothing stored to delete, so the call returns and viewState stays
        // as it was.
        val scheduleId = _pendingCameraSchedule.value.id ?: return@launch
        _viewState.value = CameraScheduleViewState.DeleteProgress
        when(val result = repository.deleteCameraSchedule(scheduleId)) {
            is AuResult.Failure -> {
                logger.error("Failed to delete schedule", result.error)
                _viewState.value = CameraScheduleViewState.Error(CameraScheduleError.DELETE)
            }
            is AuResult.Success -> {
                logger.info("Deleted schedule")
                _viewState.value = CameraScheduleViewState.Success
            }
        }
    }

    fun clearError() {
        // Only an Error is replaced, so calling this during Progress or Loaded changes nothing.
        if(viewState.value is CameraScheduleViewState.Error)
            _viewState.value = CameraScheduleViewState.Pending(editMode)
    }

    fun clearEdit() {
        editMode = false
    }

    fun setName(name: String) {
        logger.debug("setName {}", name)
        _pendingCameraSchedule.update { currentState -> currentState.copy(name = name) }
    }

    fun setAction(type: CameraScheduleType) {
        _pendingCameraSchedule.update { currentState -> currentState.copy(type = type) }
    }

    fun setDays(days: Set<DayOfWeek>) {
        logger.debug("setDays {}", days)
        _pendingCameraSchedule.update { currentState -> currentState.copy(activationDays = days) }
    }

    fun setTime(startTime: LocalTime, endTime: LocalTime) {
        logger.debug("setTime {}", startTime)
        // Start and end must differ, so an equal end is pushed one minute later
        val validEndTime = if(startTime.hour == endTime.hour && startTime.minute == endTime.minute) {
            endTime.plusMinutes(1)
        }
        else {
            endTime
        }
        _pendingCameraSchedule.update { currentState -> currentState.copy(activationTime = startTime, deactivationTime = validEndTime) }
    }

    fun selectCamera(camera: Doorbell, selected: Boolean) {
        // A camera without an ID is ignored, and the draft is left unchanged.
        val cameraId = camera.getID() ?: return
        _pendingCameraSchedule.update { currentState ->
            currentState.copy(
                cameraIds = if(selected) currentState.cameraIds + cameraId else currentState.cameraIds - cameraId
            )
        }
    }

    fun addNewPendingSchedule() {
        // The draft is reset first so that fields left from an earlier edit don't carry into the
        // new schedule.
        _pendingCameraSchedule.value = CameraScheduleData()
        preselectedCamera?.let { doorbell ->
            val id = doorbell.getID() ?: return@let
            _pendingCameraSchedule.update { currentState ->
                currentState.copy(
                    cameraIds = currentState.cameraIds + id
                )
            }
        }
        _viewState.value = CameraScheduleViewState.Pending()
    }

    fun editCameraSchedule(cameraScheduleData: CameraScheduleData) {
        editMode = true
        _pendingCameraSchedule.value = cameraScheduleData
        _viewState.value = CameraScheduleViewState.Pending(true)
    }

    /**
     * Returns true only when the repository reports success. On failure the draft is kept, so the
     * same data can be saved again.
     */
    suspend fun saveSchedule(houseId: String, cameraScheduleData: CameraScheduleData) : Boolean {
        logger.debug("save, {}", cameraScheduleData)
        clearEdit()
        when (val result = repository.saveCameraSchedule(houseId, cameraScheduleData)) {
            is AuResult.Failure -> {
                logger.error("Failed to save schedule", result.error)
                return false
            }
            is AuResult.Success -> _pendingCameraSchedule.value = CameraScheduleData()
        }
        return true
    }
}
