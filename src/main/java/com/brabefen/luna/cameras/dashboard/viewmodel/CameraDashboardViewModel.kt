/*
 * Keeps the camera dashboard state for one house and exposes it as a StateFlow that starts as
 * Loading and then moves to Success or Failure. loadCamerasForHouse has to run first because it
 * stores the house id that filtering and refreshing depend on. It then reads cameras from the
 * database, can swap them for an API fetch, and pre-warms stream controllers when microphone
 * permission is granted. updateHouseCameras refreshes an existing Success state from the API, and
 * live camera updates replace single entries in that state. ensureKvsConnect acts on the
 * controllers stored by the pre-warm step.
 */
package com.brabefen.luna.cameras.dashboard.viewmodel

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.cameras.dashboard.CameraStatusListener
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.orchestra.util.mapBoth
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.videostream.DoorbellStreamController
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.utils.replace
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraDashboardViewModel @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val doorbellRepository: DoorbellRepository,
    private val doorbellStreamServices: DoorbellStreamServices,
    private val application: Application
) : AndroidViewModel(application) {

    companion object {
        /**
         * The flag lives in the companion object, so once any instance has finished the
         * aborted-onboarding cleanup in this process, later instances skip it.
         */
        private var onboardingCleaned = false
        private val log: Logger = LoggerFactory.getLogger(CameraDashboardViewModel::class.java)
    }

    private val mutableViewState: MutableStateFlow<CameraDashboardViewState> = MutableStateFlow(CameraDashboardViewState.Loading)
    val cameraDashboardViewState: StateFlow<CameraDashboardViewState> = mutableViewState.asStateFlow()
    private val cameraStatusListener = CameraStatusListener(doorbellRepository)

    /**
     * Stays null until loadCamerasForHouse runs; updateHouseCameras does nothing while it is null.
     */
    private var houseId: String? = null
    /**
     * Set only by prewarmConnections, so ensureKvsConnect does nothing before pre-warming has
     * completed.
     */
    private var cameraControllers: List<DoorbellStreamController>? = null

    private suspend fun cleanUpOnboarding(context: Context) {
        doorbellRepository.cleanUpAbortedOnboarding(context)
    }

    fun loadCamerasForHouse(context: Context, houseId: String, reloadFromApi: Boolean = false) = viewModelScope.launch(dispatcher) {
        log.info("loadCamerasForHouse $houseId")

        // Stored before any filtering, because filterCamerasByHouse reads the field rather than
        // taking the id as a parameter.
        this@CameraDashboardViewModel.houseId = houseId

        if (!onboardingCleaned) {
            cleanUpOnboarding(context)
            onboardingCleaned = true
        }

        var cameras = filterCamerasByHouse(doorbellRepository.doorbellsFromDB())
        // The database cameras are shown with a refresh indicator while the API is queried. A
        // failed fetch returns an empty list, so the state becomes Failure even when the database
        // had cameras.
        if (reloadFromApi) {
            mutableViewState.update { CameraDashboardViewState.Success(cameras, isRefreshing = true, showRefreshIcon = true) }
            cameras = fetchMyDoorbells()
        }
        if (cameras.isEmpty()) {
            mutableViewState.update { CameraDashboardViewState.Failure(Exception("Cameras is empty")) }
        } else {
            // update success state with fresh cameras
            mutableViewState.update { CameraDashboardViewState.Success(cameras, isRefreshing = false) }
        }

        // Pre-warm stream connections only when the microphone permission is granted
        val hasRecordAudioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
        log.debug("has mic permission = $hasRecordAudioPermission")
        if (hasRecordAudioPermission == PackageManager.PERMISSION_GRANTED) {
            prewarmConnections(cameras)
        }
    }

    private suspend fun prewarmConnections(cameras: List<Doorbell>) {
        // Controllers for online cameras are requested concurrently and awaited together, so
        // nothing is stored until the slowest request finishes.
        val result = cameras.filter { it.isOnline }
            .map {
                log.info("Pre-warming connection for camera: ${it.name}")
                viewModelScope.async {
                    doorbellStreamServices.getController(
                        doorbell = it,
                        context = application
                    ).await()
                }
            }.awaitAll()
        // Controllers that came back null are dropped, and the rest replace any previously stored
        // list.
        val controllers = result.filterNotNull()
        cameraControllers = controllers
        ensureKvsConnect(true)
    }

    /**
     * Keeps only doorbells of the current house, sorted by name, and queues a database write for
     * each one. Any failure becomes an empty list, which callers treat as having no new cameras.
     */
    private suspend fun fetchMyDoorbells(): List<Doorbell> {
        return doorbellRepository.getDoorbellsMine()
            .mapBoth(
                onSuccess = { doorbells ->
                    val cameras = filterCamerasByHouse(doorbells.value)
                    // Update database with doorbells that belong to this user
                    cameras.forEach { camera -> doorbellRepository.writeToDBAsync(camera) }
                    cameras
                },
                onFailure = { emptyList() }
            )
    }

    /**
     * For example, cameras "Porch" and "Back" in house A and "Garage" in house B give [Back,
     * Porch] when houseId is A.
     */
    private fun filterCamerasByHouse(cameras: Collection<Doorbell>) =
        cameras.filter { it.houseID == houseId }
            .sortedBy { it.name }

    fun updateHouseCameras(showRefreshIcon: Boolean = true) = viewModelScope.launch {
        if (houseId == null) {
            return@launch
        }

        // This needs a Success state. From Loading or Failure, the return inside the update lambda
        // leaves the coroutine and the state stays unchanged.
        mutableViewState.update {
            if (it is CameraDashboardViewState.Success) {
                it.copy(isRefreshing = true, showRefreshIcon = showRefreshIcon)
            } else {
                log.error("Attempting to refresh cameras in a non success state")
                return@launch
            }
        }

        log.info("Updating cameras for user house")
        val cameras = fetchMyDoorbells()
        // An empty or failed fetch keeps the current cameras and only ends the refresh.
        if (cameras.isNotEmpty()) {
            log.info("Successfully updated ${cameras.size} cameras!")
            mutableViewState.update { CameraDashboardViewState.Success(cameras, isRefreshing = false) }
        } else {
            // The state may have changed during the fetch, so the refresh flag is cleared only if
            // the state is still Success.
            mutableViewState.update { (it as? CameraDashboardViewState.Success)?.copy(isRefreshing = false) ?: it }
        }
    }

    /**
     * Replaces the camera with a matching id. The new lastUpdate normally makes the copied Success
     * unequal to the old one, so the StateFlow emits it.
     */
    private fun updateCamera(updatedCamera: Doorbell) = viewModelScope.launch(dispatcher) {
        mutableViewState.update {
            if (it is CameraDashboardViewState.Success) {
                val cameras = it.cameras.replace(updatedCamera) { cam -> cam.id == updatedCamera.id }
                it.copy(cameras = cameras, lastUpdate = Instant.now())
            } else {
                log.error("Attempting to refresh cameras in a non success state")
                return@launch
            }
        }
    }

    fun sendCameraWakeup(doorbellId: String?) = viewModelScope.launch {
        // A null id is ignored without contacting the repository.
        doorbellId ?: return@launch
        doorbellRepository.requestTCPWakeUp(doorbellId)
    }

    /**
     * Listen to Pubnub subscriptions
     */
    suspend fun listenForPubnubCameraUpdates() =
        cameraStatusListener.camerasPubnubUpdateListener(
            cameras = cameraDashboardViewState.mapNotNull { it as? CameraDashboardViewState.Success }
                .map { it.cameras }
                // Only pass the list on when its set of channels changes
                .distinctUntilChanged { old, new ->
                    old.map { it.channel }.distinct().sorted() == new.map { it.channel }.distinct().sorted()
                }
        ).mapNotNull { camera ->
            updateCamera(camera)
            // Each camera from the listener is merged into the state by updateCamera and then
            // passed on. Those merges produce new Success states, but the channel comparison above
            // stops them from reaching the listener again unless the channel set changes. shareIn
            // runs one upstream collection in viewModelScope only while something subscribes.
            camera
        }.shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    internal fun ensureKvsConnect(keepKvsConnected: Boolean) {
        // Applies the same flag to every pre-warmed controller, and does nothing when none are
        // stored.
        cameraControllers?.forEach { it.setKeepKvsConnected(keepKvsConnected) }
    }

    interface CameraDashboardViewState {
        data object Loading : CameraDashboardViewState

        /**
         * lastUpdate defaults to the creation time, so every freshly built Success carries its own
         * timestamp.
         */
        data class Success(
            val cameras: List<Doorbell>,
            val isRefreshing: Boolean = false,
            val showRefreshIcon: Boolean = true,
            val lastUpdate: Instant = Instant.now()
        ) : CameraDashboardViewState

        data class Failure(
            val error: Throwable
        ) : CameraDashboardViewState
    }

}
