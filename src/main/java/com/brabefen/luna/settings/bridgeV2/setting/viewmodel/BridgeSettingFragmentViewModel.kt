/*
 * Drives a bridge settings screen through one LiveData of ViewModelResult. Construction starts a
 * background load of the lock and bridge by id, asks the settings repository whether offline
 * notifications are on, and posts the initial properties. Later screen calls reuse the same
 * LiveData for one-off events: a help intent and the outcome of toggling offline notifications.
 * Processing states are set synchronously, and background results arrive through postValue.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository
import com.brabefen.luna.settings.bridgeV2.setting.model.BridgeError
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = BridgeSettingFragmentViewModelFactory::class)
class BridgeSettingFragmentViewModel @AssistedInject constructor(
    @Assisted("lockId") val lockId: String,
    @Assisted("bridgeId") val bridgeId: String,
    val lockRepository: LockRepository,
    val bridgeSettingRepository: BridgeSettingRepository,
    val bridgeRepository: BridgeRepository,
    val mUrlCreator: BrandedUrlCreator,
    @IODispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(BridgeSettingFragmentViewModel::class.java.simpleName)
    }

    /**
     * The payloads a ViewModelResult can carry here; BridgeInitProperties is wrapped as an
     * initialization result, the other two as events.
     */
    sealed class ViewState {
        data class BridgeInitProperties(
            val lockName: String,
            val bridgeNotifyWhenOffline: Boolean,
            val firmwareVersion: String?,
            val serialNumber: String) : ViewState()
        data class LaunchHelpIntent(val intent: Intent): ViewState()
        object UpdateNotificationSuccess: ViewState()
    }

    private val viewState = MutableLiveData<ViewModelResult<ViewState>>()

    /**
     * Assigned only inside the coroutine started by loadInitialState, and not at all once a lookup
     * there returns null.
     */
    private lateinit var lock: Lock
    private lateinit var bridge: Bridge

    init {
        loadInitialState()
    }

    /**
     * Loads the lock and the bridge from the local database and publishes the initial view state.
     * */
    private fun loadInitialState() {
        // Set synchronously before the coroutine starts, so observers see Processing before any
        // posted result.
        viewState.value = ViewModelResult.Processing.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            // The lock is looked up first; if it is missing, a Failure event is posted and the
            // bridge lookup never runs.
            lock = lockRepository.lockFromDB(lockId) ?: run {
                LOG.error("lock not found")
                viewState.postValue(ViewModelResult.Failure.forEvent("lock not found"))
                return@launch
            }
            bridge = bridgeRepository.getBridgeByBridgeID(bridgeId) ?: run {
                LOG.error("bridge not found")
                viewState.postValue(ViewModelResult.Failure.forEvent("bridge not found"))
                return@launch
            }

            LOG.info("bridge from db, bridge serial number is ${bridge.serial}")

            // A failed check does not fail initialization; the error is logged and notifications
            // are reported as off.
            val isOfflineNotificationsEnabled: Boolean = when (val res = bridgeSettingRepository.checkOfflineNotificationsEnabled(bridgeId)) {
                is AuResult.Success -> res.value
                is AuResult.Failure -> {
                    LOG.error("check offline notification enabled error ${res.error.message}")
                    false
                }
            }

            // A null serial is shown as an empty string, while a null firmware version is passed
            // through unchanged.
            viewState.postValue(
                ViewModelResult.Success.forInitialization(
                    ViewState.BridgeInitProperties(
                        lock.name, isOfflineNotificationsEnabled, bridge.firmwareVersion, bridge.serial ?: ""
                    )
                )
            )
        }
    }


    /**
     * Builds a branded intent for the troubleshooting URL and emits it at once as an event;
     * because it uses setValue, LiveData requires the call to come from the main thread.
     */
    fun getHelpIntent() {
        viewState.value = ViewModelResult.Success.forEvent(ViewState.LaunchHelpIntent(mUrlCreator.getBrandedIntent(
            Urls.CONNECT_TROUBLESHOOTING)))
    }

    fun getViewState(): LiveData<ViewModelResult<ViewState>> = viewState

    /**
     * On failure, the error carries !checked, which is the switch value before this call. For
     * example, a failed attempt to turn notifications on carries false.
     */
    fun updateOfflineNotification(checked: Boolean) {
        viewState.value = ViewModelResult.Processing.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            // update notification
            when (val res = bridgeSettingRepository.updateOfflineNotifications(checked, bridgeId)) {
                is AuResult.Success -> {
                    viewState.postValue(ViewModelResult.Success.forEvent(ViewState.UpdateNotificationSuccess))
                }
                is AuResult.Failure -> {
                    LOG.error("update notification error ${res.error.message}")
                    viewState.postValue(
                        ViewModelResult.Failure.forEvent(
                            res.error.message,
                            BridgeError.UpdateNotificationError(!checked)
                        )
                    )
                }
            }
        }
    }
}
