/*
 * Loads one lock from the local database by its id, then shows its keypad details and lets the
 * screen read and change three keypad toggles over Bluetooth. Every Bluetooth read or write goes
 * through withOpenConnection, which needs mLock to have been set by the init block and opens the
 * shared connection before running the work. Results go out on two flows: cachedSettings holds one
 * snapshot object whose fields are changed in place, and viewState carries the latest single
 * event, such as a keypad snapshot, one toggle value, a troubleshooting intent or a failure with
 * an error code. On a failed open the connection is closed; otherwise it stays open until
 * onCleared.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.commons.ResOrString
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = MercurySettingsViewModelFactory::class)
class MercurySettingsViewModel @AssistedInject constructor(
    @Assisted private val lockId: String,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val urlCreator: BrandedUrlCreator
) : ViewModel() {

    /**
     * Set only in init, and only when the database lookup finds the lock; every path that reads it
     * checks isInitialized first, directly or through withOpenConnection.
     */
    lateinit var mLock: Lock

    /**
     * One connection is reused for all reads and writes; this class closes it only after a failed
     * open and in onCleared.
     */
    private val connection = ManagedLockConnection()

    /**
     * The snapshot's fields are changed in place through value, so the StateFlow keeps the same
     * instance and emits nothing new; collectors see the changes only when they read value again.
     */
    private val _cachedSettings = MutableStateFlow(ViewState.KeypadSettingsViewData())
    val cachedSettings: StateFlow<ViewState.KeypadSettingsViewData> = _cachedSettings.asStateFlow()

    /**
     * Starts as Processing with progress 0f until the lock lookup or a later load posts a result.
     */
    private val _viewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.forEvent(0f))
    val viewState: StateFlow<ViewModelResult<ViewState>> = _viewState.asStateFlow()

    init {
        // lets initialise by getting lock
        viewModelScope.launch(dispatcher) {
            val lockTmp = lockRepository.lockFromDB(lockId)

            // mLock stays unset on this path. Later calls to getSetting or the setters post an
            // error instead of reading it.
            if (lockTmp == null) {
                val message = "Cannot find lock for lock id $lockId"
                LOG.error(message)
                _viewState.update { ViewModelResult.Failure.forInitialization(message, 132) }
                return@launch
            }
            mLock = lockTmp

            loadSettings()
        }
    }

    /**
     * Runs onSuccess only when mLock is set and the open returns Success; a missing lock posts
     * ERROR_UNKNOWN and a failed open posts ERROR_BLE_CONNECTION, and in both cases onSuccess is
     * skipped.
     */
    private suspend fun withOpenConnection(onSuccess: suspend () -> Unit) {
        if (!::mLock.isInitialized) {
            postError("Cannot find lock for lock id $lockId", ERROR_UNKNOWN)
            return
        }
        when (val openResult = connection.open(mLock)) {
            is AuResult.Success -> {
                LOG.debug("lock connect via BLE success")

                onSuccess()
            }
            is AuResult.Failure -> {
                connection.close()
                LOG.error("Failed to Connect BLE")
                postError("Failed to Connect BLE", ERROR_BLE_CONNECTION)
            }
        }
    }

    /**
     * Callers must have mLock set, since it reads mLock.name; emits the whole Keypad as a Success
     * event after filling the cached fields.
     */
    private fun updateKeypadState(keypad: Keypad) {
        _cachedSettings.value.lockName = mLock.name
        _cachedSettings.value.batteryLevel = keypad.battery
        _cachedSettings.value.serialNumber = keypad.serial
        _cachedSettings.value.firmwareVersion = keypad.firmwareVersion
        _viewState.update { ViewModelResult.Success.forEvent((ViewState.KeypadSettingsViewModelData(keypad))) }
    }

    private fun postError(errorMessage: String, errorCode: Int) {
        _viewState.update { ViewModelResult.Failure.forEvent(errorMessage, errorCode) }
    }

    /**
     * onSuccess runs only after the write's await completes without throwing. An exception from
     * the write or from onSuccess itself is caught and posted with the parameter's own code, e.g.
     * a failed ENABLE_KEY_BACKLIGHT write posts code 4.
     */
    private suspend fun setParameter(
        bleParameter: String,
        value: Int,
        onSuccess: () -> Unit
    ) {
        withOpenConnection {
            try {
                LOG.debug("Bluetooth connection is open. Updating the $bleParameter parameter")
                mLock.setParameterOverBLE(bleParameter, value).await()

                onSuccess()

                LOG.debug("Finished setting $bleParameter parameter")
            } catch (e: Exception) {
                val errorMessage = "Failed to set $bleParameter parameter Over BLE: $e"
                LOG.error(errorMessage)

                postError(errorMessage, errorCodeFor(bleParameter))
            }
        }
    }

    /**
     * A device value of 1 reads as enabled, and any other value reads as disabled.
     */
    private suspend fun getEnableOneTouchLockOverBLE() {
        getValuesOverBLE(
            bleParameter = "ENABLE_KEY_ONE_TOUCH",
            expectedParamValue = 1
        ) { enabled ->
            _cachedSettings.value.enabledOneTouchLock = enabled
        }
    }

    private suspend fun getEnabledKeypadOverBLE() {
        getValuesOverBLE(
            bleParameter = "ENABLE_KEY_UNLOCK",
            expectedParamValue = 1
        ) { enabled ->
            _cachedSettings.value.enabledKeypad = enabled
        }
    }

    /**
     * Here the expected value is 0, so a backlight value of 0 reads as power saving on, and a
     * value of 1 reads as off.
     */
    private suspend fun getEnabledPowerSavingModeOverBLE() {
        getValuesOverBLE(
            bleParameter = "ENABLE_KEY_BACKLIGHT",
            expectedParamValue = 0
        ) { enabled ->
            _cachedSettings.value.enabledPowerSavingMode = enabled
        }
    }

    /**
     * Maps a parameter name to its set-failure code; a name not listed gives ERROR_UNKNOWN, 9.
     */
    private fun errorCodeFor(bleParameter: String) = when (bleParameter) {
        "ENABLE_KEY_UNLOCK" -> ERROR_SET_KEYPAD_ENABLED
        "ENABLE_KEY_ONE_TOUCH" -> ERROR_SET_ONE_TOUCH_ENABLED
        "ENABLE_KEY_BACKLIGHT" -> ERROR_SET_POWER_SAVING_MODE_ENABLED
        else -> ERROR_UNKNOWN
    }

    /**
     * The three reads run one after another, each through withOpenConnection, and a failure in one
     * does not stop the next. Because viewState is a StateFlow, a slow collector may see only the
     * last event posted.
     */
    private suspend fun loadSettings() {
        if (!::mLock.isInitialized) {
            postError("Cannot find lock for lock id $lockId", ERROR_UNKNOWN)
            return
        }
        updateKeypadState(mLock.keypad)
        getEnabledKeypadOverBLE()
        getEnableOneTouchLockOverBLE()
        getEnabledPowerSavingModeOverBLE()
    }

    /**
     * Re-runs the full load on the IO dispatcher; if the lock was never found, this only posts the
     * missing-lock error.
     */
    fun getSetting() {
        viewModelScope.launch(dispatcher) {
            loadSettings()
        }
    }

    /**
     * Needs no connection or lock, and replaces whatever event viewState held with the intent.
     */
    fun getTroubleshootingIntent() {
        _viewState.update { oldState ->
            ViewModelResult.Success.forEvent(ViewState.TroubleshootingIntent(urlCreator.getBrandedIntent(Urls.KEYPAD_TROUBLESHOOTING)))
        }
    }

    /**
     * Reads one parameter, compares its VALUE field with expectedParamValue, stores the result
     * through onResult, then posts it as a toggle event. For example, ENABLE_KEY_UNLOCK returning
     * 1 gives EnabledKeypad(true). Any exception from the read, the await or getInt is posted as
     * ERROR_GET_SETTINGS_OVER_BLE.
     */
    private suspend fun getValuesOverBLE(
        bleParameter: String,
        expectedParamValue: Int,
        onResult: suspend (enabled: Boolean) -> Unit
    ) {
        withOpenConnection {
            try {
                val keypadResponseJson = mLock.getParameterOverBLE(bleParameter).await()
                val enabled = keypadResponseJson.getInt(VALUE) == expectedParamValue
                onResult(enabled)
                postEnabledState(bleParameter, enabled)
            } catch (e: Exception) {
                val errorMessage = "Failed to get $bleParameter value Over BLE : $e"
                LOG.error(errorMessage)
                postError(errorMessage, ERROR_GET_SETTINGS_OVER_BLE)
            }
        }
    }

    /**
     * Only the three known parameter names map to an event; any other name throws, and the
     * callers' catch blocks turn that into a failure event.
     */
    private fun toViewState(bleParameter: String, enabled: Boolean) = when (bleParameter) {
        "ENABLE_KEY_ONE_TOUCH" -> ViewState.EnabledOneTouchLock(enabled)
        "ENABLE_KEY_BACKLIGHT" -> ViewState.EnabledPowerSavingMode(enabled)
        "ENABLE_KEY_UNLOCK" -> ViewState.EnabledKeypad(enabled)
        else -> throw IllegalArgumentException("Unknown View State")
    }

    private fun postEnabledState(bleParameter: String, enabled: Boolean) {
        val viewState = toViewState(bleParameter, enabled)
        _viewState.update { ViewModelResult.Success.forEvent(viewState) }
    }

    /**
     * Closes the shared connection before the ViewModel goes away.
     */
    override fun onCleared() {
        connection.close()
        super.onCleared()
    }

    /**
     * Writes 1 for enabled and 0 for disabled, and updates the cache and posts the event only
     * after the device accepts the write.
     */
    fun setKeypadOneTouchLock(enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            setParameter(
                bleParameter = "ENABLE_KEY_ONE_TOUCH",
                value = if (enabled) 1 else 0,
                onSuccess = {
                    _cachedSettings.value.enabledOneTouchLock = enabled

                    postEnabledState("ENABLE_KEY_ONE_TOUCH", enabled)
                }
            )
        }
    }

    fun setKeypadPowerSavingMode(enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            setParameter(
                bleParameter = "ENABLE_KEY_BACKLIGHT",
                // the backlight parameter is the inverse of power saving mode
                value = if (enabled) 0 else 1,
                onSuccess = {
                    _cachedSettings.value.enabledPowerSavingMode = enabled

                    postEnabledState("ENABLE_KEY_BACKLIGHT", enabled)
                }
            )
        }
    }

    /**
     * Same write pattern as one-touch lock: 1 or 0, with the cache changed only after the write
     * succeeds.
     */
    fun setKeypadUnlock(enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            setParameter(
                bleParameter = "ENABLE_KEY_UNLOCK",
                value = if (enabled) 1 else 0,
                onSuccess = {
                    _cachedSettings.value.enabledKeypad = enabled

                    postEnabledState("ENABLE_KEY_UNLOCK", enabled)
                }
            )
        }
    }

    /**
     * KeypadSettingsViewData is the type of the cachedSettings snapshot and does not extend
     * ViewState; the other classes are the events carried in viewState.
     */
    sealed class ViewState {
        data class KeypadSettingsViewData(
            var lockName: String = "",
            var enabledKeypad: Boolean = false,
            var enabledOneTouchLock: Boolean = false,
            var enabledPowerSavingMode: Boolean = false,
            var serialNumber: String = "",
            var firmwareVersion: String = "",
            var batteryLevel: ResOrString = ResOrString("")
        )

        data class EnabledKeypad(val enabled: Boolean) : ViewState()
        data class EnabledOneTouchLock(val enabled: Boolean) : ViewState()
        data class EnabledPowerSavingMode(val enabled: Boolean) : ViewState()
        data class TroubleshootingIntent(val intent: Intent): ViewState()
        data class KeypadSettingsViewModelData(val keypad: Keypad) : ViewState()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MercurySettingsViewModel::class.java)

        /**
         * Key of the integer field read from each Bluetooth parameter response.
         */
        const val VALUE = "value"
        /**
         * Error codes passed as errorCode in the Failure events that postError builds.
         */
        const val ERROR_BLE_CONNECTION = 0
        const val ERROR_GET_SETTINGS_OVER_BLE = 1
        const val ERROR_SET_KEYPAD_ENABLED = 2
        const val ERROR_SET_ONE_TOUCH_ENABLED = 3
        const val ERROR_SET_POWER_SAVING_MODE_ENABLED = 4
        const val ERROR_DISCONNECT_KEYPAD = 5
        const val ERROR_UNKNOWN = 9

        const val BATTERY_FULL = "Full"
    }
}
