/*
 * Drives a keypad settings screen for one lock. It loads the lock from the local database, then
 * fetches keypad settings, one-touch notification state and external credentials from the
 * repositories. It also checks for keypad firmware updates and publishes each result as a
 * ViewModelResult on viewState. Changes take one of two paths: saveSettings writes to the server
 * through the keypad repository, while connectAndApply and setBleParameter write to the keypad
 * over the shared ManagedLockConnection. Both paths change the cached settings or deviceInfo in
 * place and then emit them again; mLock is assigned by the coroutine started in init, so
 * lock-dependent methods may only run after it has loaded.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.KeypadOTACheckType
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.model.settings.user.LockNotificationType
import com.brabefen.luna.orchestra.util.mapBothValue
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.KeypadOTACheckRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.keypad.model.KeypadDeviceInfo
import com.brabefen.luna.settings.keypad.model.KeypadSettings
import com.brabefen.luna.sharedUseCases.integrations.Utils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.SettingValues
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built by an assisted factory, so each instance is bound to the lockId passed at creation; the
 * other dependencies come from injection, and the IO dispatcher runs the repository coroutines.
 */
@HiltViewModel(assistedFactory = PandoraSettingsViewModelFactory::class)
class PandoraSettingsViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    private val lockRepository: LockRepository,
    private val keypadRepository: KeypadRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val urlCreator: BrandedUrlCreator,
    private val keypadOTACheckRepository: KeypadOTACheckRepository,
) : ViewModel() {

    /**
     * Being lateinit, reading it before getLockAndSettings has stored a lock, or after the lock
     * lookup failed, throws UninitializedPropertyAccessException, and many methods here read it.
     */
    private lateinit var mLock: Lock

    /**
     * Holds the one-touch notification flag. loadOneTouchNotification and
     * updateOneTouchLockNotifications set it, and checkFirmwareUpdate and saveSettings copy it
     * into settings before emitting, so emitted settings carry the last known value.
     */
    var oneTouchNotificationEnabled = false

    companion object {
        /**
         * Tag strings sent with failures and events so the screen can tell error kinds apart; the
         * DEFAULT_ texts below are used when no better message is available.
         */
        const val ERROR_INITIALIZATION = "error_initialization"
        const val ERROR_SET_PARAMETERS_OVER_BLE = "error_set_parameters_over_ble"
        const val ERROR_NETWORK_CONNECTION = "error_network_connection"
        const val ERROR_API_RESPONSE = "error_api_response"
        const val ERROR_BLE_CONNECTION = "error_ble_connection"
        const val ERROR_BLE_CONNECTION_LOCK = "error_ble_connection_to_lock"
        const val ERROR_BRIDGE_REQUIRED = "error_bridge_required"
        const val ERROR_BRIDGE_REQUIRED_ONE_TOUCH_NOTIFICATION = "error_bridge_required_one_touch_notification"
        const val DEFAULT_FAILED_TO_CONNECT_MESSAGE = "Failed to connect keypad"
        const val DEFAULT_MISSING_BRIDGE_ERROR = "Bridge is required for enable doorbell error"
        const val DEFAULT_FAILED_TO_CALL_NETWORK_MESSAGE = "Keypad Settings network call error"
        /**
         * Pause before each connection check in applyDefaultParameters; DELAY_SHORT_DURATION_MS is
         * the pause in loadSettings between emitting settings and running its callback.
         */
        const val DELAY_DURATION_MS = 500L
        const val DELAY_SHORT_DURATION_MS = 200L

        const val BATTERY_FULL = "Full"
        const val BATTERY_MEDIUM = "Medium"
        const val BATTERY_LOW = "Low"
        const val BATTERY_VERY_LOW = "Very Low"
        /**
         * Upper bound for the retry loop in connectAndApply, measured from when its coroutine
         * starts.
         */
        const val DEFAULT_CONNECTION_TIMEOUT_MS = 30_000L
        /**
         * Speaker volumes chosen by soundLevelFor: switching sound on writes 100, off writes 0.
         */
        const val DISABLED_SOUND_INTEGER = 0
        const val ENABLED_SOUND_INTEGER = 100
        /**
         * Tag for the processing state the screen starts in and returns to in getSettings.
         */
        const val INITIALIZATION = "INITIALIZATION"
        val LOG: Logger = LoggerFactory.getLogger(PandoraSettingsViewModel::class.java.simpleName)
    }

    /**
     * Values carried by successful events on viewState; FirmwareNeedUpdate and UpdatedSettings
     * both carry the full settings and device info, so the screen can redraw from one event.
     */
    sealed class ViewState {
        @StabilityInferred(parameters = 1)
        object ShowedTroubleshooting : ViewState()

        @StabilityInferred(parameters = 0)
        data class TroubleshootingIntent(val intent: Intent) : ViewState()

        @StabilityInferred(parameters = 0)
        data class FirmwareNeedUpdate(
            val needUpdate: Boolean,
            val settings: KeypadSettings,
            val deviceInfo: KeypadDeviceInfo,
        ) : ViewState()

        @StabilityInferred(parameters = 0)
        data class UpdatedSettings(
            val settings: KeypadSettings,
            val deviceInfo: KeypadDeviceInfo,
        ) : ViewState()
    }

    /**
     * One connection shared by connectBle, setBleParameter and connectAndApply; connectAndApply
     * closes it before opening a fresh one, and connectBle closes it only on failure, leaving it
     * open after success.
     */
    private val managedLockConnection = ManagedLockConnection()

    /**
     * Cached values that onSuccess callbacks change in place; deviceInfo is never replaced, only
     * its fields are updated, so every emitted state holds this same instance.
     */
    private var settings = KeypadSettings()
    private var deviceInfo = KeypadDeviceInfo()

    /**
     * Every update replaces the whole value, so the screen sees only the latest event.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.Factory.forInitialization(INITIALIZATION))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * Set by loadExternalPins to a credential in DELETING state; when several pins are in that
     * state, the last one in the list wins.
     */
    private var fingerprintCredentialToDelete: PandoraExternalCredentialResponse? = null

    fun getLockName(): String = mLock.name

    fun getHouseID(): String = mLock.houseID

    /**
     * Opens the connection to mLock and runs onSuccess with it still open; on failure it closes
     * the connection and emits an error tagged ERROR_BLE_CONNECTION_LOCK without calling
     * onSuccess.
     */
    suspend fun connectBle(onSuccess: suspend () -> Unit) {
        when (managedLockConnection.open(mLock)) {
            is AuResult.Success -> {
                LOG.debug("lock connect via BLE success")
                onSuccess()
            }
            is AuResult.Failure -> {
                managedLockConnection.close()
                LOG.error("Failed to Connect BLE")
                showError("Failed to Connect BLE", ERROR_BLE_CONNECTION_LOCK)
            }
        }
    }

    /**
     * Packs the write and onSuccess into one suspend block, so both run only after connectBle has
     * opened the link; onSuccess runs once setIntegerParameter returns.
     */
    suspend fun setBleParameter(bleParameter: String, value: Int, onSuccess: () -> Unit) {
        val setIntegerParameter: suspend () -> Unit = {
            managedLockConnection.setIntegerParameter(bleParameter, value)
            onSuccess()
        }

        connectBle(setIntegerParameter)
    }

    init {
        // Starts loading as soon as the view model is created, so viewState moves off the initial
        // processing state without a call from the screen.
        getLockAndSettings()
    }

    /**
     * A lock without capabilities counts as supported; otherwise the result is the inverse of
     * disableExternalOneTouchLock, e.g. disableExternalOneTouchLock = true gives false.
     */
    fun isOneTouchLockSupported(): Boolean {
        mLock.capabilities?.let {
            return !it.disableExternalOneTouchLock
        }
        return true
    }


    /**
     * Runs on the IO dispatcher: stores the lock, loads settings and firmware status, and only
     * then loads external pins, since the suspend calls run in sequence. A missing lock yields an
     * initialization failure carrying the message and code 132, and mLock stays unset.
     */
    fun getLockAndSettings() {
        viewModelScope.launch(dispatcher) {
            lockRepository.lockFromDB(lockId)?.let {
                mLock = it
                val callBack: suspend () -> Unit = { checkFirmwareUpdate() }
                loadSettings(callBack)
                loadExternalPins()
            } ?: run {
                val errorMessage =
                    "Cannot find lock for lock id $lockId"
                LOG.error(errorMessage)
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.Factory.forInitialization(
                        errorMessage,
                        132,
                    )
                }
            }
        }
    }

    /**
     * Failures are only logged and leave the state untouched; on success each pin whose external
     * credential is DELETING is recorded, and pins without a credential are skipped by the safe
     * call.
     */
    private suspend fun loadExternalPins() {
        when (val pins = keypadRepository.getExternalAssociatedPins(mLock.keypad.id)) {
            is AuResult.Failure -> {
                LOG.error("Error getting external pins ${pins.error}")
            }
            is AuResult.Success -> {
                pins.value.forEach {
                    if (it.pandoraExternalCredentialResponse?.state == EntryCodeState.DELETING) {
                        LOG.error("Fingerprints need to be deleted for user: ${it.pandoraExternalCredentialResponse.userId}")
                        fingerprintCredentialToDelete = it.pandoraExternalCredentialResponse
                    }
                }
            }
        }
    }

    /**
     * Reloads only keypad settings and firmware status for the lock already loaded, showing the
     * processing state first; it does not reread the lock or external pins, and mLock must already
     * be set.
     */
    fun getSettings() {
        viewModelScope.launch(dispatcher) {
            mutableViewState.updateAndGet {
                ViewModelResult.Processing.Factory.forInitialization(
                    INITIALIZATION,
                )
            }

            val callBack: suspend () -> Unit = { checkFirmwareUpdate() }
            loadSettings(callBack)
        }
    }

    /**
     * Re-emits the cached settings and device info as they are; the BLE setters call it after
     * their onSuccess has changed settings in place.
     */
    fun refreshUISettings() {
        mutableViewState.updateAndGet {
            ViewModelResult.Success.Factory.forEvent(
                value =
                ViewState.UpdatedSettings(
                    settings, deviceInfo,
                ),
            )
        }
    }

    /**
     * The settings whose tooltip the user has opened on this screen.
     */
    val shownTooltips = mutableSetOf<SettingValues>()

    /**
     * Stored in a set, so opening the same tooltip twice leaves one entry.
     */
    fun showedTooltip(setting: SettingValues) {
        shownTooltips.add(setting)
    }

    fun showedTroubleshooting() {
        mutableViewState.updateAndGet {
            ViewModelResult.Success.Factory.forEvent(
                value =
                ViewState.ShowedTroubleshooting,
            )
        }
    }

    /**
     * Replaces the current state with a failure event; the tag is one of the ERROR_ constants so
     * the screen can choose what to show.
     */
    fun showError(errorMessage: String, tag: String) {
        mutableViewState.updateAndGet {
            ViewModelResult.Failure.Factory.forEvent(
                errorMessage,
                tag = tag,
            )
        }
    }

    /**
     * Builds the branded intent for the keypad troubleshooting page and emits it for the screen to
     * launch.
     */
    fun getTroubleshootingIntent() {
        mutableViewState.updateAndGet {
            val intent = urlCreator.getBrandedIntent(Urls.KEYPAD_TROUBLESHOOTING)
            ViewModelResult.Success.Factory.forEvent(
                value =
                ViewState.TroubleshootingIntent(
                    intent,
                ),
            )
        }
    }

    /**
     * Also decides whether connectAndApply keeps retrying and whether doorbell and one-touch
     * notifications may be switched on.
     */
    fun isLockRemoteConnected(): Boolean {
        return mLock.hasRemoteConnect()
    }

    fun isOutdoorCameraAvailable(): Boolean {
        return Utils.hasOutdoorCamera(mLock.houseID)
    }

    /**
     * Copies serial, firmware version and battery from the keypad into the shared deviceInfo;
     * called after each settings load and firmware check, so the values follow mLock.keypad.
     */
    fun updateDeviceInfo(keypad: Keypad) {
        deviceInfo.serialNumber = keypad.serial
        deviceInfo.firmwareVersion = keypad.firmwareVersion
        deviceInfo.batteryLevel = keypad.battery
    }

    /**
     * The fetch sits before the try, so an exception it throws propagates to the caller instead of
     * reaching the catch below.
     */
    suspend fun loadSettings(onSuccess: suspend () -> Unit) {
        val r = keypadRepository.getKeypadSettings(mLock.keypad.id)
        try {
            when (r) {
                is AuResult.Success -> {
                    settings = r.value
                    updateDeviceInfo(mLock.keypad)

                    // Comparing with true treats a null flag as off. When the flag is on, the emit
                    // is left to loadOneTouchNotification, which runs in its own coroutine and
                    // adds the notification flag; otherwise the settings are emitted here.
                    if (settings.enableOneTouchLock == true) {
                        loadOneTouchNotification()
                    } else {
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(
                                value =
                                ViewState.UpdatedSettings(
                                    settings, deviceInfo,
                                ),
                            )
                        }
                    }


                    // loadOneTouchNotification is not awaited, so its result may or may not be in
                    // oneTouchNotificationEnabled when onSuccess (checkFirmwareUpdate here) copies
                    // the flag after this pause.
                    delay(DELAY_SHORT_DURATION_MS)
                    onSuccess()
                }
                is AuResult.Failure -> {
                    // A failed load is reported as a processing event tagged ERROR_INITIALIZATION,
                    // not as a failure, and onSuccess is not called.
                    LOG.error("Error: failed to load settings from server")
                    mutableViewState.updateAndGet {
                        ViewModelResult.Processing.Factory.forEvent(
                            tag = ERROR_INITIALIZATION,
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            LOG.error("Error: failed to load settings from server")
            mutableViewState.updateAndGet {
                ViewModelResult.Processing.Factory.forEvent(
                    tag = ERROR_INITIALIZATION,
                )
            }
        }
    }

    /**
     * Launches separately on the IO dispatcher. The flag is on only when an entry for
     * "onetouchlock" exists and its type is Both; no entry, or any other type, gives false. The
     * emitted settings are a copy with the flag, while the settings field keeps its value until
     * the next copy in checkFirmwareUpdate or saveSettings. On failure the cached settings are
     * emitted unchanged, so the screen still leaves the processing state.
     */
    fun loadOneTouchNotification() {
        viewModelScope.launch(dispatcher) {
            lockRepository.getLockNotificationSettings(mLock.id, "onetouchlock").mapBothValue(onSuccess = { notifications ->
                val notification = notifications.firstOrNull { it.otherUserId == "onetouchlock" }
                oneTouchNotificationEnabled = notification?.notificationType == LockNotificationType.Both
                val update = settings.copy(isOneTouchLockNotificationEnabled = oneTouchNotificationEnabled)
                mutableViewState.updateAndGet {
                    ViewModelResult.Success.Factory.forEvent(
                        value =
                        ViewState.UpdatedSettings(
                            update, deviceInfo,
                        ),
                    )
                }
            }, onFailure = {
                LOG.error("Error: failed to load one touch notification settings from server")
                mutableViewState.updateAndGet {
                    ViewModelResult.Success.Factory.forEvent(
                        value =
                        ViewState.UpdatedSettings(
                            settings, deviceInfo,
                        ),
                    )
                }
            })
        }
    }

    /**
     * Asks the server only whether the keypad needs an update, then refreshes device info, merges
     * the one-touch notification flag into settings and emits FirmwareNeedUpdate. Any exception is
     * logged and nothing is emitted, so the screen keeps the settings event from loadSettings.
     */
    suspend fun checkFirmwareUpdate() {
        try {
            val keypad = mLock.keypad
            val updateApp = keypadOTACheckRepository.checkUpdate(
                keypadOTACheckType = KeypadOTACheckType.OnlyServer(keypad)
            )
            updateDeviceInfo(mLock.keypad)
            settings = settings.copy(isOneTouchLockNotificationEnabled = oneTouchNotificationEnabled)
            mutableViewState.updateAndGet {
                ViewModelResult.Success.Factory.forEvent(
                    value = ViewState.FirmwareNeedUpdate(
                        needUpdate = updateApp,
                        settings = settings,
                        deviceInfo = deviceInfo
                    )
                )
            }
        } catch (e: Exception) {
            LOG.error("failed to check firmware update: ${e.localizedMessage}")
        }
    }

    /**
     * Writes over BLE with a 500 ms pause before each connection check; success does nothing, and
     * a connection failure is only logged, though a failed write still emits the network error
     * from connectAndApply.
     */
    fun applyDefaultParameters(setParameters: (Keypad) -> Single<Boolean>) {
        connectAndApply(
            setParameters = setParameters,
            delayDuration = DELAY_DURATION_MS,
            onSuccess = { /* no op */ },
            onFailure = { message, errorCode -> LOG.error(message, errorCode) },
        )
    }

    /**
     * Runs on viewModelScope's default dispatcher, not the IO one. The default onFailure logs and
     * emits an error, using ERROR_SET_PARAMETERS_OVER_BLE when no tag is given.
     */
    fun connectAndApply(
        setParameters: (Keypad) -> Single<Boolean>,
        delayDuration: Long = 0L,
        onSuccess: () -> Unit,
        onFailure: (String, String?) -> Unit = { s, t ->
            LOG.error("Failed to connect keypad: $s")
            showError(s, t ?: ERROR_SET_PARAMETERS_OVER_BLE)
        },
    ) {
        // clean connectivity
        managedLockConnection.close()
        // Each pass waits delayDuration. If the link is connected, it writes once and stops; if
        // the lock has no remote connect or 30 s have passed, it fails with ERROR_BLE_CONNECTION.
        // Otherwise it asks the connection to open and tries again.
        viewModelScope.launch {
            // retry until connected, the lock goes offline or the timeout passes
            val endTimeMs = System.currentTimeMillis() + DEFAULT_CONNECTION_TIMEOUT_MS
            connecting@ while (true) {
                delay(timeMillis = delayDuration)

                // A failed write closes the link, emits the network error and then calls
                // onFailure; with the default onFailure that second error replaces the first in
                // viewState. Success calls onSuccess and leaves the link open.
                if (managedLockConnection.isConnected()) {
                    when (val result = managedLockConnection.set(setParameters)) {
                        is AuResult.Failure -> {
                            managedLockConnection.close()
                            LOG.error("Failed to set parameters", result.error)
                            showError(DEFAULT_FAILED_TO_CALL_NETWORK_MESSAGE, ERROR_NETWORK_CONNECTION)
                            onFailure(DEFAULT_FAILED_TO_CONNECT_MESSAGE, ERROR_SET_PARAMETERS_OVER_BLE)
                        }
                        is AuResult.Success -> onSuccess()
                    }
                    break@connecting
                } else if (!isLockRemoteConnected() || System.currentTimeMillis() > endTimeMs) {
                    managedLockConnection.close()
                    LOG.error("cannot connect keypad via BLE")
                    onFailure(DEFAULT_FAILED_TO_CONNECT_MESSAGE, ERROR_BLE_CONNECTION)
                    break@connecting
                } else {
                    managedLockConnection.open(mLock)
                }
            }
        }
    }

    /**
     * Server-only change: the request carries just this field, and the cached settings take the
     * new value only after the server accepts it; the next two setters follow the same pattern.
     */
    fun setDoorbellNotificationEnabled(enabled: Boolean) {
        saveSettings(
            KeypadSettings(doorbellNotification = enabled),
            onSuccess = { settings.doorbellNotification = enabled }
        )
    }

    fun setAlexaNotificationEnabled(enabled: Boolean) {
        saveSettings(
            KeypadSettings(alexaDoorbellNotification = enabled),
            onSuccess = { settings.alexaDoorbellNotification = enabled }
        )
    }

    fun setGoogleAssistantNotificationEnabled(enabled: Boolean) {
        saveSettings(
            KeypadSettings(googleAssistantDoorbellNotification = enabled),
            onSuccess = { settings.googleAssistantDoorbellNotification = enabled }
        )
    }

    /**
     * Wraps saveSettings in another coroutine on the default dispatcher; saveSettings launches its
     * own on the IO dispatcher, so this returns at once either way.
     */
    fun setKeypadUnlock(isEnabled: Boolean) {
        viewModelScope.launch {
            saveSettings(
                KeypadSettings(enableKeypadUnlock = isEnabled),
                onSuccess = { settings.enableKeypadUnlock = isEnabled }
            )
        }
    }

    /**
     * Server-only: changes the one-touch lock flag on the server without writing the keypad,
     * unlike oneTouchLockCoroutine.
     */
    fun setKeypadOneTouchLock(enabled: Boolean) {
        viewModelScope.launch(dispatcher) {
            saveSettings(
                KeypadSettings(enableOneTouchLock = enabled),
                onSuccess = { settings.enableOneTouchLock = enabled }
            )
        }
    }

    /**
     * BLE-only: writes the keypad, and on success stores the value in enableNightMode and
     * re-emits; nothing is sent to the server.
     */
    fun setAdaptiveBrightnessEnabled(enabled: Boolean) {
        connectAndApply(
            setParameters = { keypad -> keypad.setAdaptiveBrightnessEnabled(enabled) },
            onSuccess = {
                // The screen reads adaptive brightness from enableNightMode.
                settings.enableNightMode = enabled
                refreshUISettings()
            }
        )
    }

    /**
     * Sound is written as a volume level, 100 when enabled and 0 when disabled, then cached in
     * speakerVolume.
     */
    fun setKeypadSoundEnabled(enabled: Boolean) {
        val soundLevel = soundLevelFor(enabled)
        connectAndApply(
            setParameters = { keypad -> keypad.setAudioVolume(soundLevel) },
            onSuccess = {
                // The screen derives the sound switch from speakerVolume > 0.
                settings.speakerVolume = soundLevel
                refreshUISettings()
            }
        )
    }

    /**
     * The action classes below pass the inverted flag to get the level for the opposite switch
     * state.
     */
    private fun soundLevelFor(enabled: Boolean) = if (enabled) {
        ENABLED_SOUND_INTEGER
    } else {
        DISABLED_SOUND_INTEGER
    }

    // network failures are told apart from API errors by the cause
    private fun Throwable.toErrorCode(): String = if (cause is IOException) {
        ERROR_NETWORK_CONNECTION
    } else {
        ERROR_API_RESPONSE
    }

    /**
     * Turning notifications on requires a remote connection; turning them off is always sent. The
     * server gets Both or Neither for the "onetouchlock" entry, and only on success do the flag
     * and cached settings change before being emitted.
     */
    fun updateOneTouchLockNotifications(enabled: Boolean) {
        if (enabled && (!mLock.hasRemoteConnect())) {
            LOG.error("Bridges are required to enable One-Touch Lock Notification")
            showError(
                DEFAULT_MISSING_BRIDGE_ERROR,
                ERROR_BRIDGE_REQUIRED_ONE_TOUCH_NOTIFICATION
            )
        } else {
            viewModelScope.launch(dispatcher) {
                val response = lockRepository.setLockNotificationSettings(
                    mLock.id,
                    "onetouchlock",
                    if (enabled) {
                        LockNotificationType.Both
                    } else {
                        LockNotificationType.Neither
                    }
                )
                response.mapBothValue(onSuccess = {
                    oneTouchNotificationEnabled = enabled
                    settings.isOneTouchLockNotificationEnabled = enabled

                    mutableViewState.updateAndGet {
                        ViewModelResult.Success.Factory.forEvent(
                            value = ViewState.UpdatedSettings(
                                settings,
                                deviceInfo
                            ),
                        )
                    }
                }, onFailure = {
                    val errorMessage = it.localizedMessage ?: DEFAULT_FAILED_TO_CALL_NETWORK_MESSAGE
                    LOG.error("Update keypad settings API error: $errorMessage")
                    showError(errorMessage, it.toErrorCode())
                })
            }
        }
    }

    /**
     * Same bridge rule as one-touch notifications, after which the value is written to the keypad
     * over BLE; the cached enableDoorbell changes only after the write succeeds.
     */
    fun setDoorbellEnabled(enabled: Boolean) {
        if (enabled && !isLockRemoteConnected()) {
            LOG.error("Bridges are required to enable doorbell")
            showError(DEFAULT_MISSING_BRIDGE_ERROR, ERROR_BRIDGE_REQUIRED)
        } else {
            connectAndApply(
                setParameters = { keypad -> keypad.setDoorbellEnabled(enabled) },
                onSuccess = {
                    settings.enableDoorbell = enabled
                    refreshUISettings()
                }
            )
        }
    }

    fun setKeypadPowerSavingMode(enabled: Boolean) {
    }

    /**
     * The request carries only the fields being changed, and the parameter shadows the field,
     * hence the qualified this. On success the caller's onSuccess updates the cached field first;
     * then the notification flag is copied in and a new settings instance is emitted. On failure
     * onFailure runs before the error is emitted.
     */
    private fun saveSettings(
        settings: KeypadSettings,
        onFailure: () -> Unit = {},
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch(dispatcher) {
            val response = keypadRepository.setKeypadSettings(mLock.keypad.id, settings)

            response.mapBothValue(onSuccess = {
                onSuccess()
                this@PandoraSettingsViewModel.settings = this@PandoraSettingsViewModel.settings.copy(isOneTouchLockNotificationEnabled = oneTouchNotificationEnabled)
                mutableViewState.updateAndGet {
                    ViewModelResult.Success.Factory.forEvent(
                        value = ViewState.UpdatedSettings(
                            this@PandoraSettingsViewModel.settings,
                            deviceInfo
                        ),
                    )
                }
            }, onFailure = {
                onFailure()
                val errorMessage = it.localizedMessage ?: DEFAULT_FAILED_TO_CALL_NETWORK_MESSAGE
                LOG.error("Update keypad settings API error: $errorMessage")
                showError(errorMessage, it.toErrorCode())
            })
        }
    }

    /**
     * Callable that writes a fixed volume to a keypad, in the shape connectAndApply takes for
     * setParameters.
     */
    private class SetAudioVolumeRequest(val volume: Int): ((Keypad) -> Single<Boolean>) {
        override fun invoke(keypad: Keypad): Single<Boolean> = keypad.setAudioVolume(volume)
    }

    /**
     * Saves speakerVolume to the server; if that fails, writes the level for the opposite switch
     * state to the keypad over BLE, and on success caches the new volume.
     */
    private class SpeakerVolumeSettingAction(val volume: Int,
                                             private val model: PandoraSettingsViewModel,
                                             private val enabled: Boolean) : () -> Unit {

        /**
         * Inside apply the local settings is the request, while this.settings is the view model's
         * cached field, which only the success callback changes.
         */
        override fun invoke() { model.apply {
            val settings = KeypadSettings(speakerVolume = volume)
            saveSettings(settings, {
                applyDefaultParameters { keypad ->
                    keypad.setAudioVolume(soundLevelFor(!enabled))
                }
            }) {
                this.settings.speakerVolume = volume
            }
        } }
    }

    /**
     * Callable that switches the keypad doorbell, in the shape connectAndApply takes.
     */
    private class SetDoorbellRequest(val enabled: Boolean): ((Keypad) -> Single<Boolean>) {
        override fun invoke(keypad: Keypad): Single<Boolean> = keypad.setDoorbellEnabled(enabled)
    }

    /**
     * Sends the value as doorbellNotification to the server but caches it as enableDoorbell; a
     * server failure writes the opposite doorbell state to the keypad.
     */
    private class DoorbellSettingAction(private val model: PandoraSettingsViewModel,
                                        private val enabled: Boolean) : () -> Unit {

        override fun invoke() { model.apply {
            val settings = KeypadSettings(doorbellNotification = enabled)
            saveSettings(settings, {
                applyDefaultParameters { keypad ->
                    keypad.setDoorbellEnabled(!enabled)
                }
            }) {
                this.settings.enableDoorbell = enabled
            }
        } }
    }

    /**
     * Sends the value as powerSavingMode and caches it as enableNightMode; a server failure writes
     * the opposite adaptive brightness state to the keypad.
     */
    private class AdaptiveBrightnessSettingAction(private val model: PandoraSettingsViewModel,
                                                  private val enabled: Boolean) : () -> Unit {

        override fun invoke() { model.apply {
            val settings = KeypadSettings(powerSavingMode = enabled)
            saveSettings(settings, {
                applyDefaultParameters { keypad ->
                    keypad.setAdaptiveBrightnessEnabled(!enabled)
                }
            }) {
                this.settings.enableNightMode = enabled
            }
        } }
    }

    /**
     * Writes ENABLE_KEY_ONE_TOUCH as 1 or 0 over BLE first and only then saves the notification
     * flag to the server; on success it caches enableOneTouchLock and, when enabling, reloads the
     * notification state. If the BLE link fails, the server is not called.
     */
    private suspend fun oneTouchLockCoroutine(enabled: Boolean) {
        setBleParameter("ENABLE_KEY_ONE_TOUCH", if (enabled) 1 else 0) {
            val keypadSettings = KeypadSettings(isOneTouchLockNotificationEnabled = enabled)
            saveSettings(keypadSettings, onSuccess = {
                if (enabled) {
                    loadOneTouchNotification()
                }
                settings.enableOneTouchLock = enabled
            })
        }
    }

    /**
     * Same order for keypad unlock: ENABLE_KEY_UNLOCK goes over BLE as 1 or 0, then the server
     * save, and the cache changes only after both.
     */
    private suspend fun keypadUnlockCoroutine(enabled: Boolean) {
        setBleParameter("ENABLE_KEY_UNLOCK", if (enabled) 1 else 0) {
            val keypadSettings = KeypadSettings(enableKeypadUnlock = enabled)
            saveSettings(keypadSettings, onSuccess = {
                settings.enableKeypadUnlock = enabled
            })
        }
    }
}
