/*
 * Drives a lock's settings screen. It loads the lock from the repository, opens a managed
 * Bluetooth connection to it, writes the Shabbat mode setting, and reports each outcome to the UI
 * as RefreshState values on one LiveData. A refresh is tracked with two bit masks: startRefresh
 * and the mark functions set the bits for the steps expected, and the update functions set bits as
 * their steps finish. The progress indicator hides only once both masks match. Static entries may
 * wait for one remote lock state event before reporting the Shabbat state, and onCleared closes
 * the connection and drops that subscription.
 */
package com.brabefen.luna.viewmodel

import android.content.Intent
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.system.remote.RemoteOperationManager
import com.brabefen.luna.ui.main.house.lock.LockOperationListener
import com.brabefen.luna.ui.main.house.lock.SeamlessController
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeEnableState
import com.brabefen.luna.ui.settings.shabbatMode.extension.getShabbatModeEnableState
import com.brabefen.luna.utils.AuResult
import com.quabevan.error.BrabeFenOperationException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * lockId, resources and managedLockConnection come from the assisted factory for each screen,
 * while the repository and IO dispatcher are injected.
 */
@HiltViewModel(assistedFactory = LockSettingsViewModelFactory::class)
class LockSettingsViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    @Assisted private val resources: Resources,
    private val lockRepository: LockRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    @Assisted private val managedLockConnection: ManagedLockConnection,
) : ViewModel() {

    /**
     * Events sent to the screen through viewState, each describing one UI change.
     */
    sealed class RefreshState {
        /**
         * isShow true keeps the progress indicator visible; false is sent by recordRefreshStep
         * once every pending step is done.
         */
        data class HideShowProcess(val isShow: Boolean) : RefreshState()

        /**
         * Sent with fullRefresh true after a connection opens, carrying the lock the connection
         * returned.
         */
        data class RefreshViewAction(val fullRefresh: Boolean, val lock: Lock?) : RefreshState()

        /**
         * isShown is true while, after the static step, other pending refresh steps remain
         * unfinished.
         */
        data class ShabbatMode(val shabbatMode: ShabbatModeEnableState, val isShown: Boolean) : RefreshState()

        /**
         * message is a string resource shown to the user, and throwError carries the cause when
         * there is one.
         */
        data class ThrowError(val throwError: Throwable?, @StringRes val message: Int) : RefreshState()
        /**
         * Posted at the start of updateShabbatMode, before the write's outcome is known.
         */
        data object UpdateSetting : RefreshState()
        /**
         * Sent after the capabilities step, whether the repository update succeeded or failed.
         */
        data class UpdateLock(val lock: Lock) : RefreshState()
    }

    /**
     * One-shot subscription to remote lock state, set by updateStaticEntries. It is disposed on
     * its first event, by a new updateStaticEntries call, or by dispose.
     */
    private var refreshDisposable: Disposable? = null

    /**
     * Bits of the RUN_* flags the current refresh expects. Zero means no refresh is tracked, so no
     * step can complete one.
     */
    private var pendingRefreshMask: Int = 0
    /**
     * Bits of the steps finished since the last reset, set by recordRefreshStep and
     * isRefreshComplete.
     */
    private var completedRefreshMask: Int = 0

    // Cache variables.
    private var lock: Lock? = lockRepository.lockFromDB(lockId).also {
        // Read from the database at construction and replaced by the lock a successful open
        // returns. While it is null, openLockConnection, updateCapabilitiesEntries and
        // updateStaticEntries only log an error.
        if (it == null) logger.debug("Get lockFomDb - Lock is null")
    }

    /**
     * Failed open attempts in the current retry run, reset to zero on success and when giving up.
     */
    private var retryCount = 0
    /**
     * Set before an open is launched and cleared on each outcome, so a call made while an open is
     * running returns early.
     */
    private var isConnecting = false

    // LiveData
    private val viewState = MutableLiveData<RefreshState>()

    /**
     * Handed to the seamless controller to satisfy its factory. Every callback is empty and only
     * resources is supplied.
     */
    private val lockOperationListener: LockOperationListener = object : LockOperationListener {
        override fun onEvent(newLockStatus: LockStatus?, newDoorState: DoorState?, isRemoteEvent: Boolean) {}

        override fun onUpdateUIWithLock(hasAccessNow: Boolean, nextAccessTime: String?) {}

        override fun onBluetoothOperationSuccess(lock: Lock?) {}

        override fun onRemoteOperationFailed(lockStatus: LockStatus?, lock: Lock?) {}

        override fun onBluetoothConnectionFailure(result: String?, errorString: String?) {}

        override fun onAuthenticationFailed(operationErrorCode: BrabeFenOperationException.OperationErrorCode) {}

        override fun onTransportTypeChange(usingVenus: Boolean) {}

        override fun scheduleForceUnlockPopup(enable: Boolean, newLockStatus: LockStatus?) {}

        override fun onPerformLockOperation(lockAction: LockAction?, isFromAuthenticationResult: Boolean) {}

        override fun onCheckNestStatus(lockAction: LockAction?) {}

        override fun showRepairFlow(enable: Boolean) {}

        override fun onManageBatteryNotification() {}

        override fun linkedOperationEvent(lockStatus: LockStatus?, linkedLockId: String?, linkedOperationError: Boolean) {}

        override fun onSaveDeviceLocation(lock: Lock?, entered: Boolean?) {}

        override fun onCheckPendingKeypad() {}

        override fun onDisplayText(text: String?) {}

        override fun onCheckPendingDoorPositionSensor() {}

        override fun onBridgeOperationSuccess(bridge: Bridge?) {}

        override fun startAuthenticationIntent(intent: Intent?) {}

        override fun showKeyExchangeDialog() {}

        override fun showAuthenticationRequiredPrompt(operation: AuthenticationOperation?) {}

        override val resources: Resources? get() = this@LockSettingsViewModel.resources

        override fun onUnitySettings(unitySettings: UnitySettings?) {}
    }

    private var seamlessController: SeamlessController? = null

    /**
     * Creates the controller on first use with the lock cached at that moment. Later calls return
     * the same instance, so updateStaticEntries hands it the current lock through
     * updateWithChosenLock.
     */
    private fun getOrCreateSeamlessController(): SeamlessController {
        val existingController = seamlessController
        if (existingController != null) return existingController

        val controller = Injector.appEntryPoint
            .seamlessControllerFactory()
            .create(
                lock,
                lockOperationListener,
                null,
            )

        seamlessController = controller

        return controller
    }

    /**
     * Closes the Bluetooth connection, then clears the remote subscription and refresh masks
     * through dispose.
     */
    override fun onCleared() {
        super.onCleared()
        managedLockConnection.close()
        dispose()
    }

    /**
     * With retryUnsavedChanges true, a failure while retryCount is below 3 starts another open,
     * and the next failure after the count reaches 3 emits ThrowError. Without the flag, the first
     * failure emits ThrowError. Each give-up and each success resets retryCount.
     */
    fun openLockConnection(retryUnsavedChanges: Boolean = false) {
        lock?.let {
            logger.info("[Settings.UpdateFlow] openBLConnection starting")

            if (isConnecting) {
                logger.debug("Lock is connecting...")
                return
            }
            isConnecting = true

            viewModelScope.launch(ioDispatcher) {
                val result = managedLockConnection.open(it)
                if (result is AuResult.Success) {
                    retryCount = 0
                    logger.info("[Settings.UpdateFlow] openBLConnection open")
                    lock = result.value
                    isConnecting = false
                    // LiveData.value must be set on the main thread, hence the switch away from
                    // the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        viewState.value = RefreshState.RefreshViewAction(true, lock)
                    }
                } else if (result is AuResult.Failure) {
                    if (retryUnsavedChanges && retryCount < 3) {
                        // Cleared before the recursive call, which would otherwise stop at its own
                        // isConnecting check.
                        isConnecting = false
                        openLockConnection(true)
                        retryCount++
                    } else {
                        retryCount = 0
                        isConnecting = false
                        logger.error("[Settings.UpdateFlow] Error loading lock settings", result.error)
                        withContext(Dispatchers.Main) {
                            viewState.value = RefreshState.ThrowError(result.error, R.string.lock_settings_lock_not_found_settings_unavailable)
                        }
                    }
                }
            }
        } ?: logger.error("Lock is null")
    }

    /**
     * Posts UpdateSetting first and writes only over an already open connection. A null lock
     * leaves UpdateSetting as the only event.
     */
    fun updateShabbatMode(isEnabled: Boolean) {
        viewState.postValue(RefreshState.UpdateSetting)
        lock?.let { l ->
            if (l.hasOpenBLConnection()) {
                viewModelScope.launch(ioDispatcher) {
                    // runCatching makes a thrown error and a null call both yield null, and both
                    // are reported as ThrowError.
                    kotlin.runCatching { l.setShabbatModeEnabled(isEnabled)?.await() }.getOrNull().let { res ->
                        if (res != null) {
                            // After a successful write the connection is closed and, after an 8000
                            // ms pause, reopened with retries enabled. A successful reopen then
                            // emits RefreshViewAction with the returned lock.
                            l.closeBLConnection()
                            delay(8000)
                            openLockConnection(true)
                        } else {
                            viewState.postValue(RefreshState.ThrowError(Throwable("Error saving settings - try again!"), R.string.autolock_settings_error_try_again))
                        }
                    }
                }
            } else {
                // With no open connection the write is not attempted.
                viewState.postValue(RefreshState.ThrowError(Throwable("Error saving settings - try again!"), R.string.autolock_settings_error_try_again))
            }
        }
    }

    private fun resetRefreshState() {
        pendingRefreshMask = 0
        completedRefreshMask = 0
    }

    /**
     * Sets the step's bit and updates the indicator. Trace: startRefresh leaves pending 0x08, and
     * both marks raise it to 0x0B. endRefresh makes completed 0x08, so the indicator is shown. The
     * static step adds 0x01 to make 0x09, and the capabilities step adds 0x02 to make 0x0B, which
     * equals pending and hides the indicator.
     */
    private fun recordRefreshStep(step: Int) {
        completedRefreshMask = completedRefreshMask or step

        if (pendingRefreshMask != 0 && pendingRefreshMask == completedRefreshMask) {
            viewState.value = RefreshState.HideShowProcess(false)
        } else {
            viewState.value = RefreshState.HideShowProcess(true)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, as must endRefresh and
     * updateStaticEntries.
     */
    fun startRefresh() {
        resetRefreshState()

        markRunStart()

        viewState.value = RefreshState.HideShowProcess(true)
    }

    private fun markRunStart() {
        pendingRefreshMask = pendingRefreshMask or RUN_START
    }

    /**
     * Also called by updateStaticEntries itself, so the static bit is pending whenever that step
     * runs.
     */
    fun markStaticUpdate() {
        pendingRefreshMask = pendingRefreshMask or RUN_UPDATE_STATIC_ENTRIES
    }

    fun markCapabilitiesUpdate() {
        pendingRefreshMask = pendingRefreshMask or RUN_UPDATE_CAPABILITIES_ENTRIES
    }

    /**
     * Completes the refresh only if every other marked step has already recorded its bit.
     */
    fun endRefresh() {
        recordRefreshStep(RUN_START)
    }

    fun getViewState() = viewState

    fun updateCapabilitiesEntries() {
        logger.info("[Settings.UpdateFlow] Started update non BLE entries")
        lock?.let { lockToUpdate ->
            markCapabilitiesUpdate()
            viewModelScope.launch(ioDispatcher) {
                // Runs on the IO dispatcher, and any exception from the repository is caught by
                // runCatching.
                kotlin.runCatching { lockRepository.coUpdateLockInfo(lockToUpdate) }
                    .onSuccess {
                        logger.debug("[Settings.UpdateFlow] Updating non BLE entries")
                        withContext(Dispatchers.Main) {
                            // Both branches emit the lock captured before the call and record the
                            // step, so a failed update still lets the refresh finish.
                            viewState.value = RefreshState.UpdateLock(lockToUpdate)
                            recordRefreshStep(RUN_UPDATE_CAPABILITIES_ENTRIES)
                        }
                    }
                    .onFailure {

                        logger.error("[Settings.UpdateFlow] Error updating lock info", it)
                        withContext(Dispatchers.Main) {
                            viewState.value = RefreshState.UpdateLock(lockToUpdate)
                            recordRefreshStep(RUN_UPDATE_CAPABILITIES_ENTRIES)
                        }
                    }
            }
        } ?: logger.error("Lock is null")
    }

    fun updateStaticEntries() {
        logger.info("[Settings.UpdateFlow] Update static entries")
        // Local copy so the subscription below works with one non-null lock, even if the field
        // changes.
        val lock = lock

        if (lock == null) {
            logger.error("Update static Entries - Lock is null")
            return
        }
        markStaticUpdate()

        val shabbatModeEnableState = lock.getShabbatModeEnableState()

        // Only an unknown state on a lock with remote connect waits for a remote event; any other
        // state is emitted at once.
        if (shabbatModeEnableState == ShabbatModeEnableState.SHABBAT_MODE_UNKNOWN && lock.hasRemoteConnect()) {
            getOrCreateSeamlessController().updateWithChosenLock(lock)
            refreshDisposable?.dispose()
            refreshDisposable = RemoteOperationManager.observeRemoteLockState(lock)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { rls ->
                    val updatedShabbatModeEnableState =
                        lock.getShabbatModeEnableState(rls.lockState)

                    viewState.value =
                        RefreshState.ShabbatMode(updatedShabbatModeEnableState, !isRefreshComplete(RUN_UPDATE_STATIC_ENTRIES))
                    // Disposes itself after the first event, so each call emits at most one
                    // ShabbatMode from the remote path.
                    refreshDisposable?.dispose()
                }
        } else {
            viewState.value =
                RefreshState.ShabbatMode(shabbatModeEnableState, !isRefreshComplete(RUN_UPDATE_STATIC_ENTRIES))
        }
    }

    /**
     * Sets the step's bit like recordRefreshStep but leaves the indicator alone, and reports
     * whether every pending step is now done.
     */
    private fun isRefreshComplete(step: Int): Boolean {
        completedRefreshMask = completedRefreshMask or step

        return (pendingRefreshMask != 0 && pendingRefreshMask == completedRefreshMask)
    }

    /**
     * Disposes the subscription if it is still live, forgets it, and zeroes both masks.
     */
    fun dispose() {
        refreshDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
            refreshDisposable = null
        }
        resetRefreshState()
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LockSettingsViewModel::class.java)

        /**
         * Single-bit flags combined with or into the two masks, one bit per refresh step.
         */
        private const val RUN_UPDATE_STATIC_ENTRIES = 0x01
        private const val RUN_UPDATE_CAPABILITIES_ENTRIES = 0x02
        private const val RUN_OPEN_LOCK_CONNECTION = 0x04
        private const val RUN_START = 0x08
    }
}
