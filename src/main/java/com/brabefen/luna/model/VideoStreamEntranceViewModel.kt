/*
 * Loads a lock from the local database using the id in the saved state and publishes three
 * LiveData streams: the video-stream button state, the two-battery display and whether to show the
 * subscription banner. Both loaders start in init and run in separate coroutines on the injected
 * IO dispatcher, so every update goes out through postValue. The button state is only worked out
 * for an owner whose lock supports video streaming and uses XUNMEI Wi-Fi setup. On that path,
 * phone connectivity and the module's online flag are combined into a button state. Battery state
 * is only posted on that path too.
 */
package com.brabefen.luna.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.capability.WifiSetupMode
import com.brabefen.luna.model.remoteDevice.RemoteDeviceStatus
import com.brabefen.luna.model.subscription.SubscriptionStatusEnum
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceRepository
import com.brabefen.luna.ui.widgets.PrimaryBatteryType
import com.brabefen.luna.ui.widgets.SecondaryBatteryType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.NetworkConnectionListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class VideoStreamEntranceViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val remoteDeviceRepository: RemoteDeviceRepository,
    private val lockRepository: LockRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val context: Application,
    private val networkConnectionListener: NetworkConnectionListener,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The id is required: a missing key throws here, so the ViewModel can't be created at all.
     */
    private val lockId = savedStateHandle.get<String>("com.brabefen.lock_extras_key") ?: throw IllegalArgumentException(
        "missing lockId"
    )

    /**
     * Starts as Gone so the button stays hidden until getVideoStreamInformation decides otherwise.
     */
    private val mViewModelEvent = MutableLiveData<ViewState>(ViewState.Gone)
    /**
     * Has no initial value, so observers get nothing until getMultiBatteriesStatus posts, which
     * only happens on the XUNMEI path.
     */
    private var mBatteryViewModelEvent = MutableLiveData<MultiBatteryUiState>()

    /**
     * Has no initial value and is only posted once a lock is found, so observers get nothing if
     * the lock is missing.
     */
    private var _subscriptionStatusUiState = MutableLiveData<SubscriptionStatusUiState>()

    init {
        // The two loaders run at the same time and each reads the lock on its own; neither waits
        // for the other, and they can finish in either order.
        getVideoStreamInformation()
        getLockSubscriptionStatus()
    }

    /**
     * Picks batteries by their index string. A missing primary or secondary entry gives an UNKNOWN
     * type and empty level text for that battery only. The level is scaled by 100 before
     * formatting, so a level of 0.5 is passed to the format as 50.
     */
    private fun getMultiBatteriesStatus(lock: Lock) {
        val batteries = lock.multiBatteryInfo
        if (batteries.isNotEmpty()) {
            // If two entries share an index, the first one wins.
            val primaryBatteryInfo = batteries.firstOrNull { it.index == PRIMARY_BATTERY }
            val secondaryBatteryInfo = batteries.firstOrNull { it.index == SECONDARY_BATTERY }

            val primaryBattery = primaryBatteryInfo?.let { info ->
                PrimaryBatteryType.transform(info.state)
            } ?: PrimaryBatteryType.UNKNOWN
            val primaryLevel = primaryBatteryInfo?.let { info ->
                String.format(context.getString(R.string.vs_battery_number), info.level * 100)
            } ?: ""
            val secondaryBattery = secondaryBatteryInfo?.let { info ->
                SecondaryBatteryType.transform(info.state)
            } ?: SecondaryBatteryType.UNKNOWN
            val secondaryLevel = secondaryBatteryInfo?.let { info ->
                String.format(context.getString(R.string.vs_battery_number), info.level * 100)
            } ?: ""
            mBatteryViewModelEvent.postValue(
                MultiBatteryUiState(
                    primaryBatteryType = primaryBattery,
                    primaryBatteryLevelText = primaryLevel,
                    secondaryBatteryType = secondaryBattery,
                    secondaryBatteryLevelText = secondaryLevel
                )
            )
        } else {
            // No battery data: both types are UNKNOWN and both level texts keep their empty
            // defaults.
            mBatteryViewModelEvent.postValue(
                MultiBatteryUiState(
                    primaryBatteryType = PrimaryBatteryType.UNKNOWN,
                    secondaryBatteryType = SecondaryBatteryType.UNKNOWN
                )
            )
        }
    }

    fun getBatteryViewState(): LiveData<MultiBatteryUiState> = mBatteryViewModelEvent

    /**
     * Each call starts a new coroutine, so calling it again re-checks the status and posts a fresh
     * banner state.
     */
    fun getLockSubscriptionStatus() {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            if (lock == null) {
                LOG.error("The lock is null")
                return@launch
            }

            // If any of the three checks fails, the lock counts as unsupported and the
            // subscription service is never called.
            val status = if (!lock.isSupportLockSubscription || !lock.hasRemoteDevice() || !lock.hasAzureDragonModule()) {
                SubscriptionStatusEnum.NOT_SUPPORT_SUBSCRIPTION
            } else {
                // Asks only for "active" subscriptions, and any Success result counts as active,
                // whatever it contains.
                when (val result = subscriptionRepository.getSubscriptionStatus(lock.houseID, lock.id, "active")) {
                    is AuResult.Success -> SubscriptionStatusEnum.ACTIVE_SUBSCRIPTION
                    is AuResult.Failure -> {
                        // Only an HTTP 404 means there is no subscription; any other status code
                        // or non-HTTP error is UNKNOWN.
                        if (result.error is HttpException && result.error.code() == 404) {
                            // 404 response means the subscription entity is not found
                            SubscriptionStatusEnum.NO_SUBSCRIPTION
                        } else {
                            SubscriptionStatusEnum.UNKNOWN
                        }
                    }
                }
            }

            // Expose the subscription state to the UI
            val showBanner = when (status) {
                // The banner shows only for NO_SUBSCRIPTION; ACTIVE, UNKNOWN and unsupported all
                // hide it.
                SubscriptionStatusEnum.NO_SUBSCRIPTION -> true
                else -> false
            }
            _subscriptionStatusUiState.postValue(SubscriptionStatusUiState(showBanner))
        }
    }

    fun getSubscriptionStatusUiState(): LiveData<SubscriptionStatusUiState> = _subscriptionStatusUiState

    /**
     * The collect below runs until viewModelScope is cancelled, so each call adds another
     * collector that keeps posting states.
     */
    fun getVideoStreamInformation() {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            if (lock == null) {
                LOG.error("The lock is empty with lockId:$lockId")
                mViewModelEvent.postValue(ViewState.Gone)
                return@launch
            }
            // check lock support video stream or not and current user is owner or not
            if (lock.isSupportsVideoStream && lock.hasOwner(User.currentUser())) {
                // Any other Wi-Fi setup mode, or no capabilities at all, falls through to Gone.
                if (lock.capabilities?.wifiSetupMode == WifiSetupMode.XUNMEI) {
                   getMultiBatteriesStatus(lock)
                   // stateIn gives each input a starting value, so combine can emit right away
                   // instead of waiting for both flows to report. Here the network side starts
                   // from the current connectivity check.
                   networkConnectionListener.isConnected().stateIn(
                       viewModelScope,
                       SharingStarted.Lazily,
                       networkConnectionListener.isCurrentlyConnected()
                   ).combine(
                       flow= remoteDeviceRepository.isXmModuleOnline(lock).stateIn(
                           viewModelScope,
                           SharingStarted.Lazily,
                           lock.remoteDevice?.currentStatus == RemoteDeviceStatus.ONLINE
                       )
                   ) { hasNetwork, isXmModuleOnline ->
                       when {
                           // The branch order sets priority: no network beats everything, then a
                           // missing module, then the online flag. For example, with network and a
                           // module present but offline, the result is Disabled.
                           !hasNetwork -> {
                               // Disabled Video Stream Button without network
                               LOG.info("The phone has no network, disable button")
                               ViewState.Disabled
                           }

                           // Wi-Fi not set up yet: the button leads to the setup flow
                           !lock.hasAzureDragonModule() -> {
                               LOG.info("The lock has not set up a Wi-Fi connection. Clicking the button will take the user to the setup flow.")
                               ViewState.Enabled(false)
                           }

                           isXmModuleOnline -> {
                               LOG.info("The lock's Wi-Fi module is online. Click the button to go to the video stream page.")
                               ViewState.Enabled(true)
                           }

                           else -> {
                               // Disabled Video Stream Button without remote device online
                               LOG.info("The lock's Wi-Fi module is offline, disable button")
                               ViewState.Disabled
                           }
                       }
                   }.collect { state ->
                       mViewModelEvent.postValue(state)
                   }
                } else {
                    LOG.info("not support video streaming")
                    mViewModelEvent.postValue(ViewState.Gone)
                }
            } else {
                LOG.info("not support video streaming")
                mViewModelEvent.postValue(ViewState.Gone)
            }
        }
    }

    fun getViewState(): LiveData<ViewState> = mViewModelEvent

    /**
     * Enabled(true) leads to the stream, per the branch logs; Enabled(false) leads to Wi-Fi setup.
     * Disabled shows an inactive button, and Gone hides it.
     */
    sealed interface ViewState {
        data class Enabled(val hasXunmeiWifi: Boolean = false): ViewState
        data object Disabled : ViewState
        data object Gone : ViewState
    }

    data class SubscriptionStatusUiState(
        val isShowBanner: Boolean
    )

    /**
     * The level texts default to empty so the no-battery case can leave them out.
     */
    data class MultiBatteryUiState(
        val primaryBatteryType: PrimaryBatteryType?,
        val primaryBatteryLevelText: String = "",
        val secondaryBatteryType: SecondaryBatteryType?,
        val secondaryBatteryLevelText: String = ""
    )

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(VideoStreamEntranceViewModel::class.java.simpleName)
        /**
         * These are matched against each battery entry's index field.
         */
        const val PRIMARY_BATTERY = "primary"
        const val SECONDARY_BATTERY = "secondary"
    }
}
