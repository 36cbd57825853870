package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val directModelNotifier: DirectModelNotifier,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val geoFenceRepository: GeoFenceRepository,
    savedStateHandle: SavedStateHandle,
    lockRepository: LockRepository,
    doorbellRepository: DoorbellRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

  private val lockRepository: LockRepository = lockRepository

  private val doorbellRepository: DoorbellRepository = doorbellRepository

  private val linkCameraState = MutableStateFlow(ViewState.LinkCameraToLockState())

  fun observeIntSpeakerVolume() = viewModelScope.launch(dispatcher) {
    // collectLatest drops handling of an older state once a newer one arrives, so the volume
    // always follows the latest camera state.
    _cameraViewState.collectLatest { state ->
      when (state) {
        is ViewModelResult.EmptyLoading -> {}
        is ViewModelResult.SuccessLoading -> {}
        is ViewModelResult.Error -> {
          // On error the volume is reset to 50 rather than keeping a stale value.
          _intSpeakerVolume.update { 50 }
        }

        is ViewModelResult.Success -> {
          // A camera without a stored speaker volume falls back to 50, and only a non-null volume
          // is logged.
          _intSpeakerVolume.update { state.value.camera.intSpeakerVolume?.apply {
            LOG.debug("DEBUG single vm settings $this")
          } ?: 50 }
        }

        else -> {
          _intSpeakerVolume.update { 50 }
        }
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Unregisters the listener so the notifier stops calling into this cleared view model.
    directModelNotifier.unregisterForModelStateChanges(
      DoorbellData::class.java, doorbellModelListener
    )
  }

  fun pairCameraWithLock(
    lock: Lock,
  ) = viewModelScope.launch(dispatcher) {
    val timeInMillis = System.currentTimeMillis()
    try {
      linkCameraState.update { currentState ->
        currentState.copyViewState(isLoading = true) as ViewState.LinkCameraToLockState
      }

      val currentViewState = cameraViewState.value.let { cameradata ->
        cameradata as? ViewModelResult.Success<CameraViewState>
      }?.value
      // A non-success state throws here, and the catch below turns it into isSuccess = false.
      requireNotNull(currentViewState) { "current view state cannot be null" }
      currentViewState.settings.asDto(currentViewState.camera.cameraType)
      val onBoardDevice = currentViewState.camera

      // Any existing lock link is removed before pairing with the new lock
      val isCameraRemovedFromLock =
        onBoardDevice.id?.let { cameraId ->
          onBoardDevice.lockId?.let { id ->
            doorbellRepository.unpairCameraFromLock(
              cameraId = cameraId,
              lockId = id
            )
          }
          // The result of this pairing call alone decides success, since the unpair result is
          // discarded. A camera without an id yields false.
          doorbellRepository.pairCameraWithLock(
            cameraId = cameraId,
            lockId = lock.id,
          )
        } ?: false

      // connectedLock changes only when pairing returned true, so a failed attempt keeps the
      // previous lock.
      if (isCameraRemovedFromLock) {
        linkCameraState.update { currentState ->
          currentState.copy(connectedLock = lock)
        }
      }

      linkCameraState.update { currentState ->
        currentState.copyViewState(isSuccess = isCameraRemovedFromLock) as ViewState.LinkCameraToLockState
      }
    } catch (e: Exception) {
      LOG.error("doOperation failed", e)
      linkCameraState.update { currentState ->
        currentState.copyViewState(isSuccess = false) as ViewState.LinkCameraToLockState
      }
    } finally {
      // Keep the loading state visible for at least 500 ms
      val time = System.currentTimeMillis() - timeInMillis
      // For example, if the work took 120 ms, this waits 380 ms more before loading is cleared.
      if (time < 500) delay(500 - time)
      linkCameraState.update { currentState ->
        currentState.copyViewState(isLoading = false) as ViewState.LinkCameraToLockState
      }
    }
  }

  companion object {
    private val LOG: Logger = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
  }
}
