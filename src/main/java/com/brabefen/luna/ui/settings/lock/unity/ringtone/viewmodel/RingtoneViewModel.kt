/*
 * Loads a lock from the database by id, fills the ringtone and doorbell-volume option lists from
 * its capabilities, then opens a Bluetooth connection and reads the lock's current values to mark
 * which options are selected. The UI observes two state flows, one per section, and a shared flow
 * of one-shot effects that reports when loading ends. Each setter writes one unity parameter and
 * moves its section from Idle to Loading and then to Success or Failure, with Loading held for at
 * least 500 ms. The section stays in Success or Failure until the matching reset call returns it
 * to Idle.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.proto.UnityParameterIndex
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel
import com.brabefen.luna.model.capability.response.SupportedRingtoneVolumeModel
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.EnumSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The lock id and connection come from the assisted factory. The repository and IO dispatcher come
 * from the Hilt graph, and all coroutines here run on that dispatcher.
 */
@HiltViewModel(assistedFactory = RingtoneViewModelFactory::class)
class RingtoneViewModel @AssistedInject constructor(
    @Assisted private val lockId: String,
    private val lockRepository: LockRepository,
    @Assisted private val lockConnection: ManagedLockConnection,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Assigned only by the init coroutine once the database lookup returns a lock. connectLock,
     * fetchUnitySettings and both setters read it.
     */
    private lateinit var lock: Lock

    /**
     * A setter accepts a request only in Idle. Success and Failure last until resetRingtoneState
     * or resetVolumeState runs.
     */
    enum class SettingsUpdatedState {
        Idle, Loading, Success, Failure
    }

    /**
     * LoadingFinish is emitted after a connection or read failure as well as after success. Its
     * flag only says whether any volume options exist, not whether the read worked.
     */
    interface Effect {
        object InitFailed : Effect
        data class LoadingFinish(val supportedRingtoneVolumeSelect: Boolean) : Effect
    }

    private val _volumeState = MutableStateFlow(RingtoneVolumeUiState())
    val volumeUiState: StateFlow<RingtoneVolumeUiState> = _volumeState.asStateFlow()

    private val _ringtoneState = MutableStateFlow(RingtoneUiState())
    val ringtoneUiState: StateFlow<RingtoneUiState> = _ringtoneState.asStateFlow()

    /**
     * With no replay or buffer, an effect emitted while nothing is collecting is not kept for a
     * later collector.
     */
    private val _loadingEffect = MutableSharedFlow<Effect>()
    val loadingEffect: SharedFlow<Effect> = _loadingEffect.asSharedFlow()

    data class RingtoneVolumeUiState(
        val state: SettingsUpdatedState = SettingsUpdatedState.Idle,
        val volumeList: List<SupportedRingtoneVolumeModel> = emptyList(),
        val selectedVolume: SupportedRingtoneVolumeModel? = null
    )

    data class RingtoneUiState(
        val state: SettingsUpdatedState = SettingsUpdatedState.Idle,
        val ringtoneList: List<SupportedRingtoneModel> = emptyList(),
        val selectedRingtone: SupportedRingtoneModel? = null
    )

    /**
     * Wall-clock time in ms when each section last entered Loading. At 0, a non-Loading state is
     * applied without delay.
     */
    private var volumeLoadingTime = 0L
    private var ringtoneLoadingTime = 0L

    init {
        viewModelScope.launch(workerDispatcher) {
            val tmpLock = lockRepository.lockFromDB(lockId)
            if (tmpLock == null) {
                Companion.log.error("Lock for lock id $lockId could not be found")
                _loadingEffect.emit(Effect.InitFailed)
                return@launch
            }

            lock = tmpLock

            // Null capabilities give an empty list, so the later LoadingFinish flag is false and
            // no volume can be matched.
            _volumeState.update {
                it.copy(volumeList = lock.capabilities?.supportedRingtoneVolumes ?: emptyList())
            }

            _ringtoneState.update {
                it.copy(ringtoneList = lock.capabilities?.supportedRingtones ?: emptyList())
            }

            // On failure to connect or to read, the lists stay filled but nothing is marked
            // selected.
            when (val connectionResult = connectLock()) {
                is AuResult.Success -> {
                    val unitySettingResult = fetchUnitySettings()
                    if (unitySettingResult is AuResult.Success) {
                        val unitySetting = unitySettingResult.value

                        // Matched by BLE value. If no option matches, selectedVolume stays null,
                        // and if several match, the first one wins.
                        _volumeState.update { currentState ->
                            currentState.copy(
                                selectedVolume = currentState.volumeList.firstOrNull {
                                    it.bleValue == unitySetting.ringtoneVolumeBleValue
                                }
                            )
                        }

                        _ringtoneState.update { currentState ->
                            currentState.copy(
                                selectedRingtone = currentState.ringtoneList.firstOrNull {
                                    it.bleValue == unitySetting.ringtoneBleValue
                                }
                            )
                        }

                        _loadingEffect.emit(Effect.LoadingFinish(_volumeState.value.volumeList.isNotEmpty()))
                    } else if (unitySettingResult is AuResult.Failure) {
                        Companion.log.error("getting unity settings failed: ${unitySettingResult.error}")
                        _loadingEffect.emit(Effect.LoadingFinish(_volumeState.value.volumeList.isNotEmpty()))
                    }
                }

                is AuResult.Failure -> {
                    Companion.log.error("Failed to connect to Bluetooth while getting unity settings: ${connectionResult.error}")
                    _loadingEffect.emit(Effect.LoadingFinish(_volumeState.value.volumeList.isNotEmpty()))
                }
            }
        }
    }

    /**
     * Called before the initial read and before every write. On failure it closes the connection
     * before returning, and the result is passed back unchanged either way.
     */
    private suspend fun connectLock(): AuResult<Lock> {
        val result = lockConnection.open(lock)
        if (result is AuResult.Success) {
            Companion.log.info("lock connect success")
        } else if (result is AuResult.Failure) {
            lockConnection.close()
        }
        return result
    }

    /**
     * Asks for both parameters in one request and waits on the Rx result. Any thrown error becomes
     * an AuResult.Failure instead of propagating.
     */
    private suspend fun fetchUnitySettings(): AuResult<UnitySettings> {
        return try {
            AuResult.Success(
                value = lock.getUnitySettings(
                    EnumSet.of(
                        UnityParameterIndex.DOORBELL_VOLUME,
                        UnityParameterIndex.RINGTONE,
                    )
                ).await()
            )
        } catch (ex: Throwable) {
            Companion.log.error("getting unity settings failed: $ex")
            AuResult.Failure(error = ex)
        }
    }

    /**
     * Shuts the connection down when the ViewModel is discarded, so later work on it is not
     * expected.
     */
    override fun onCleared() {
        lockConnection.shutdownNow()
        super.onCleared()
    }

    /**
     * Passes the current timestamp by value, plus a lambda, so emitStateWithDelay can update the
     * ringtone field without owning it.
     */
    private suspend fun updateRingtoneState(state: SettingsUpdatedState) {
        emitStateWithDelay(
            state,
            ringtoneLoadingTime,
            { ringtoneLoadingTime = it },
            { targetState ->
                _ringtoneState.update { currentState ->
                    currentState.copy(state = targetState)
                }
            }
        )
    }

    // Keeps a loading state visible for at least 500 ms before switching away from it.
    private suspend fun emitStateWithDelay(
        targetState: SettingsUpdatedState,
        lastLoadingTime: Long,
        onLastLoadingTimeChanged: (Long) -> Unit,
        onStateChanged: (SettingsUpdatedState) -> Unit
    ) {
        val currentTime = System.currentTimeMillis()

        // Entering Loading records the time and applies the state at once. Only the states that
        // leave Loading can be delayed.
        when (targetState) {
            SettingsUpdatedState.Loading -> {
                onLastLoadingTimeChanged(currentTime)
                onStateChanged(targetState)
            }

            SettingsUpdatedState.Idle,
            SettingsUpdatedState.Success,
            SettingsUpdatedState.Failure -> {
                // Example: Loading at 1000 and Success at 1200 give a period of 200, so the code
                // delays 500 + 1000 − 1200 = 300 ms and applies Success at 1500. A Success at 1700
                // is applied immediately.
                val timePeriod = currentTime - lastLoadingTime
                if (timePeriod < 500L) {
                    delay(500L + lastLoadingTime - currentTime)
                    onStateChanged(targetState)
                } else {
                    onStateChanged(targetState)
                }
            }
        }
    }

    /**
     * Same as updateRingtoneState, but for the volume section's timestamp and state.
     */
    private suspend fun updateVolumeState(state: SettingsUpdatedState) {
        emitStateWithDelay(
            state,
            volumeLoadingTime,
            { volumeLoadingTime = it },
            { targetState ->
                _volumeState.update { currentState ->
                    currentState.copy(state = targetState)
                }
            }
        )
    }

    /**
     * The argument is a BLE value, not a list index. The request is ignored unless the section is
     * Idle and the value differs from the current selection.
     */
    fun setRingtone(ringtone: Int) {
        viewModelScope.launch(workerDispatcher) {
            if (_ringtoneState.value.state != SettingsUpdatedState.Idle) {
                return@launch
            }

            _ringtoneState.value.selectedRingtone?.let {
                if (it.bleValue == ringtone) {
                    return@launch
                }
            }
            // Loading is set before connecting so that repeated taps hit the Idle check and return
            // early.
            updateRingtoneState(SettingsUpdatedState.Loading)

            when (val connectionResult = connectLock()) {
                is AuResult.Success -> {
                }

                is AuResult.Failure -> {
                    Companion.log.error("cannot connect via ble:${connectionResult.error}")
                    updateRingtoneState(SettingsUpdatedState.Failure)
                    return@launch
                }
            }

            // Only RINGTONE is named in the index set, so only that field of the settings object
            // is sent.
            val settings = UnitySettings().apply {
                setRingtone(ringtone)
            }

            try {
                lock.sendSetUnitySettings(
                    EnumSet.of(UnityParameterIndex.RINGTONE),
                    settings
                ).await()
            } catch (ex: Throwable) {
                Companion.log.error("set ringtone failed: $ex")
                updateRingtoneState(SettingsUpdatedState.Failure)
                return@launch
            }
            // The selection changes only after the lock accepts the write. A value missing from
            // the list leaves selectedRingtone null.
            _ringtoneState.update { currentState ->
                currentState.copy(
                    selectedRingtone = currentState.ringtoneList.firstOrNull {
                        it.bleValue == ringtone
                    }
                )
            }

            updateRingtoneState(SettingsUpdatedState.Success)
        }
    }

    /**
     * Mirrors setRingtone, but for volume, which is written under DOORBELL_VOLUME. A connection
     * failure here is not logged.
     */
    fun setRingtoneVolume(volume: Int) {
        viewModelScope.launch(workerDispatcher) {
            if (_volumeState.value.state != SettingsUpdatedState.Idle) {
                return@launch
            }
            _volumeState.value.selectedVolume?.let {
                if (it.bleValue == volume) {
                    return@launch
                }
            }
            updateVolumeState(SettingsUpdatedState.Loading)

            when (val connectionResult = connectLock()) {
                is AuResult.Success -> {
                }

                is AuResult.Failure -> {
                    updateVolumeState(SettingsUpdatedState.Failure)
                    return@launch
                }
            }

            val settings = UnitySettings().apply {
                setRingtoneVolume(volume)
            }
            try {
                lock.sendSetUnitySettings(
                    EnumSet.of(UnityParameterIndex.DOORBELL_VOLUME),
                    settings
                ).await()
            } catch (ex: Throwable) {
                Companion.log.error("setUnitySettings failed: $ex")
                updateVolumeState(SettingsUpdatedState.Failure)
                return@launch
            }

            _volumeState.update { currentState ->
                currentState.copy(
                    selectedVolume = currentState.volumeList.firstOrNull {
                        it.bleValue == volume
                    }
                )
            }
            updateVolumeState(SettingsUpdatedState.Success)
        }
    }

    /**
     * Idle also goes through the 500 ms rule, so a reset soon after Loading began waits until that
     * window ends.
     */
    fun resetRingtoneState() {
        viewModelScope.launch(workerDispatcher) {
            updateRingtoneState(SettingsUpdatedState.Idle)
        }
    }

    fun resetVolumeState() {
        viewModelScope.launch(workerDispatcher) {
            updateVolumeState(SettingsUpdatedState.Idle)
        }
    }

    companion object {
        /**
         * The logger is named by the class's simple name rather than its fully qualified name.
         */
        private val log: Logger = LoggerFactory.getLogger(RingtoneViewModel::class.java.simpleName)
    }
}
