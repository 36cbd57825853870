package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
	private val doorbellRepository: DoorbellRepository,
	private val lockRepository: LockRepository,
	private val subscriptionsRepository: SubscriptionsRepository,
	private val deviceResourceRepository: DeviceResourceRepository,
	private val geoFenceRepository: GeoFenceRepository,
	private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

	private val linkCameraToLockStateFlow = MutableStateFlow(ViewState.LinkCameraToLockState())

	companion object {
		private val logger: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
		private const val minimumRefreshDelayMillis = 500L
	}

	fun unpairCameraFromLock(lock: Lock?): Job = viewModelScope.launch(dispatcher) {
		val stateFlow = linkCameraToLockStateFlow
		val startTime = System.currentTimeMillis()
		try {
			stateFlow.update { it.copyViewState(true) as ViewState.LinkCameraToLockState }
			// Throws unless the camera state is a Success. The catch below then reports
			// savedSuccessfully = false.
			val current = requireNotNull((cameraViewState.value as? ViewModelResult.Success<CameraViewState>)?.value) {
				"current view state cannot be null"
			}
			current.settings.asDto(current.camera.cameraType)
			val cameraId = current.camera.ID
			// Without a camera ID no request is made, and the result counts as not saved.
			val unpaired = if (cameraId != null) {
				// A null lock is sent as an empty ID.
				doorbellRepository.unpairCameraFromLock(cameraId, lock?.ID.orEmpty())
			} else {
				false
			}
			// The connected lock is replaced only when the repository confirms the change, so a
			// failure leaves it as it was.
			if (unpaired) {
				linkCameraToLockStateFlow.update { it.copy(connectedLock = lock) }
			}
			stateFlow.update { it.copyViewState(savedSuccessfully = unpaired) as ViewState.LinkCameraToLockState }
		} catch (e: Exception) {
			logger.error("doOperation failed", e)
			stateFlow.update { it.copyViewState(savedSuccessfully = false) as ViewState.LinkCameraToLockState }
		} finally {
			// Keep the progress state visible for a minimum duration
			val elapsed = System.currentTimeMillis() - startTime
			// The progress state stays for at least 500 ms. If the call took 120 ms, this waits
			// 380 ms before clearing it.
			if (elapsed < minimumRefreshDelayMillis) {
				delay(minimumRefreshDelayMillis - elapsed)
			}
			// Runs after success or failure, so the progress flag is always cleared unless the
			// delay is cancelled.
			stateFlow.update { it.copyViewState(false) as ViewState.LinkCameraToLockState }
		}
	}

	data class CameraViewState(
		val camera: Doorbell,
		val settings: EagleSettings,
		val unsupportedSettings: Map<DoorbellDto.UnsupportedSetting.UnsupportedKey, DoorbellDto.UnsupportedSetting.UnsupportedReason>?,
	)

	data class FirmwareViewState(
		val updateAvailable: Boolean,
		val updateStatus: UpdateState = UpdateState.Initial,
		// Small non-zero initial progress
		val updateProgress: Float = 0.0001f
	) {
		enum class UpdateState {
			Initial,
			Updating,
			Rebooting,
			Updated,
			Failed,
			NotAlive,
		}
	}

	sealed class ViewState

}
