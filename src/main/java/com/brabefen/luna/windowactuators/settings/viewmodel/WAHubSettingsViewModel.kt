/*
 * Drives a window-actuator hub settings screen by publishing every outcome into one StateFlow of
 * ViewModelResult that wraps a ViewState. Loading runs as a single coroutine on the injected
 * dispatcher. It reads the hub settings and checks whether the hub is the omni type; for that type
 * it also reads the system's devices and system-level notification subscriptions. It then reads
 * the hub's own subscriptions and merges all flags into one HubSettingsData. Toggling
 * notifications enables or disables a set of events through the settings repository and reports
 * success or failure keyed on which events were sent, while both of these network paths share a
 * Processing guard on the same state.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.HubType
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorNotificationEvent
import com.brabefen.luna.windowactuators.model.settings.WAHubSettingsException
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import javax.inject.Inject

/**
 * Dependencies come from Hilt: the settings repository serves hub settings and notification
 * subscriptions, the system repository serves the device list, and the dispatcher is where every
 * launched coroutine runs.
 */
@HiltViewModel
class WAHubSettingsViewModel @Inject constructor(
    private val repository: WindowActuatorSettingsRepository,
    private val waSystemRepository: WindowActuatorSystemRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val brandedUrlCreator: BrandedUrlCreator
) : ViewModel() {

    companion object {
        /**
         * Logger keyed by the simple class name and shared by every instance of this view model.
         */
        private val logger = LoggerFactory.getLogger(WAHubSettingsViewModel::class.java.simpleName)
    }

    /**
     * Single source of state for the screen. It starts as a Success wrapping Initialization, and
     * each method replaces the whole value rather than merging fields, so the latest write wins.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.forEvent(ViewState.Initialization))

    /**
     * Read-only view for the UI. As a StateFlow it hands the current value to each new collector
     * and can skip intermediate values that a slow collector has not yet read.
     */
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * States the screen can be told about. Each one travels inside a ViewModelResult Success,
     * while failures travel as a Failure carrying a WAHubSettingsException.
     */
    sealed class ViewState {
        // Carries an Intent already built for the requested page, published by showWebPage.
        data class WebPageIntent(val intent: Intent) : ViewState()

        // Merged result of getWindowActuatorHubSettings. For a hub that is not omni,
        // showWaInOmniHubNotification is true while showOmniHubOfflineNotification and
        // omniHubOfflineNotificationEnable are false.
        data class HubSettingsData(
            val hubSettings: WindowActuatorHubSettings,
            val deviceOfflineNotificationsEnabled : Boolean,
            val obstructionDetectionNotificationsEnabled: Boolean,
            val showWaInOmniHubNotification: Boolean,
            val showOmniHubOfflineNotification: Boolean,
            val omniHubOfflineNotificationEnable: Boolean,
        ) :  ViewState()

        // Published when a toggle whose event list included ONLINE or OFFLINE succeeded.
        object OfflineNotificationSuccess : ViewState()

        // Published when a toggle succeeded whose list held OBSTRUCTION_DETECTED but neither
        // ONLINE nor OFFLINE.
        object ObstructionDetectionNotificationSuccess : ViewState()

        // Replaces a WebPageIntent after the page has been shown, so the last published value no
        // longer holds an Intent that a new collector would receive again.
        object HasShownWebPage : ViewState()

        // Starting value, seen before any load, toggle or page request has written to the state.
        object Initialization : ViewState()
    }

    /**
     * Returns false only when both remotes and actuators are null or empty. For example, remotes
     * null and actuators holding one entry gives true. It is only reached on the omni path of the
     * load, where it sets showWaInOmniHubNotification.
     */
    fun hasAnyDevices(waDevices : WindowActuatorDevicesResponse) : Boolean {
        return !(waDevices.remotes.isNullOrEmpty() && waDevices.actuators.isNullOrEmpty())
    }

    /**
     * Passes the type from hubCapabilities, which may be null, to HubType.getHubType and compares
     * the result with OMNI. When the settings fetch fails, the default WindowActuatorHubSettings
     * goes through this same check.
     */
    fun isOmniHub(waHubSettings: WindowActuatorHubSettings) : Boolean {
        return HubType.getHubType(waHubSettings.hubCapabilities?.type) == HubType.OMNI
    }

    /**
     * Maps a failed toggle to a failure state whose exception names the event group. ONLINE or
     * OFFLINE takes precedence over OBSTRUCTION_DETECTED, so [OBSTRUCTION_DETECTED, OFFLINE]
     * yields OfflineNotificationException. An empty list, or one with none of these three events,
     * leaves the state untouched.
     */
    fun updateNotificationFailure(events: List<WindowActuatorNotificationEvent>, message :String?) {
        if (events.contains(WindowActuatorNotificationEvent.ONLINE) || events.contains(WindowActuatorNotificationEvent.OFFLINE)) {
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(message,
                    WAHubSettingsException.OfflineNotificationException)
            }
        } else if (events.contains(WindowActuatorNotificationEvent.OBSTRUCTION_DETECTED)) {
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(message,
                    WAHubSettingsException.ObstructionDetectionNotificationException)
            }
        }
    }

    /**
     * Success counterpart of updateNotificationFailure with the same precedence.
     * [OBSTRUCTION_DETECTED, ONLINE] reports OfflineNotificationSuccess, [OBSTRUCTION_DETECTED]
     * alone reports ObstructionDetectionNotificationSuccess, and any other list writes nothing.
     */
    fun updateNotificationSuccess(events: List<WindowActuatorNotificationEvent>) {
        if (events.contains(WindowActuatorNotificationEvent.ONLINE) || events.contains(WindowActuatorNotificationEvent.OFFLINE)) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.OfflineNotificationSuccess)
            }
        } else if (events.contains(WindowActuatorNotificationEvent.OBSTRUCTION_DETECTED)) {
            mutableViewState.update {
                ViewModelResult.Success.forEvent(ViewState.ObstructionDetectionNotificationSuccess)
            }
        }
    }

    /**
     * Turns the given events on or off for one device. The enabled flag picks between the
     * repository's enable and disable calls, and the same event list later decides which success
     * or failure state the screen sees.
     */
    fun enableWindowActuatorHubNotifications(systemId: String, deviceID: String, enabled: Boolean, deviceType: AAEDeviceType, vararg events: WindowActuatorNotificationEvent) {
        // Guard shared with getWindowActuatorHubSettings. While either call is in flight, this
        // call is only logged and dropped, so the caller gets no state change for it.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("mViewState is Processing - enableWindowActuatorHubNotifications")
            return
        }

        // Set before launching, so a second call that arrives before the coroutine starts already
        // sees Processing.
        mutableViewState.update {
            ViewModelResult.Processing.forEvent("set_window_actuator_notification")
        }

        // The repository call runs on the injected dispatcher, and the state writes from inside
        // rely on MutableStateFlow.update being callable from any thread.
        viewModelScope.launch(dispatcher) {
            // The vararg array is turned into a List because both the repository calls and the two
            // update helpers take a List.
            val list = events.asList()
            val operation = OperationType.EVENT
            if(enabled) {
                val result = repository.enableWindowActuatorHubNotifications(systemId, deviceID, list, deviceType)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            logger.debug("enable Hub Notifications success")
                            updateNotificationSuccess(list)
                            ViewModelResult.Success(operation, Unit, null)
                        }

                        is AuResult.Failure -> {
                            // The repository error is wrapped together with a supplemental code
                            // from DefaultSupplementalErrorCodeMapper. Only the error message
                            // reaches the screen, through updateNotificationFailure.
                            val failure = ViewModelException(
                                operationType = operation,
                                cause = result.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(result.error),
                                null
                            )
                            logger.error("enable window actuator hub notifications error:${failure.error}")
                            updateNotificationFailure(list, failure.error.message)
                            ViewModelResult.Failure(failure)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown while handling the result go through the same mapping, so
                    // the screen sees the same failure state as for a reported repository error.
                    val failure = ViewModelException(
                        operationType = operation,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                    logger.error("enable window actuator hub notifications error:${failure.error}")
                    updateNotificationFailure(list, failure.error.message)
                    ViewModelResult.Failure(failure)
                }
            } else {
                // Mirrors the enable branch with the disable call. Success and failure reach the
                // screen through the same two helpers, so the state alone does not tell enable
                // from disable.
                val result = repository.disableWindowActuatorHubNotifications(systemId, deviceID, list, deviceType)
                try {
                    when (result) {
                        is AuResult.Success -> {
                            logger.debug("disable Hub Notifications success")

                            updateNotificationSuccess(list)
                            ViewModelResult.Success(operation, Unit, null)
                        }

                        is AuResult.Failure -> {
                            val failure = ViewModelException(
                                operationType = operation,
                                cause = result.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(result.error),
                                null
                            )
                            logger.error("disable window actuator hub notifications error:${failure.error}")
                            updateNotificationFailure(list, failure.error.message)
                            ViewModelResult.Failure(failure)
                        }
                    }
                } catch (e: Exception) {
                    val failure = ViewModelException(
                        operationType = operation,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                    logger.error("disable window actuator hub notifications error:${failure.error}")
                    updateNotificationFailure(list, failure.error.message)
                    ViewModelResult.Failure(failure)
                }
            }
        }
    }

    /**
     * Returns nothing. It publishes a WebPageIntent for the installation guide through viewState.
     */
    fun getInstallationGuideIntent() {
        showWebPage(Urls.INSTALL_WINDOW_ACTUATOR)
    }

    /**
     * Publishes a WebPageIntent for the support page, in the same way as the installation guide.
     */
    fun getTroubleshootingIntent() {
        showWebPage(Urls.SUPPORT_WINDOW_ACTUATOR)
    }

    /**
     * Loads everything the hub settings screen shows and ends by publishing HubSettingsData. The
     * steps run in order inside one coroutine: settings first, then devices and system-level
     * notifications for omni hubs only, then hub-level notifications.
     */
    fun getWindowActuatorHubSettings(systemId: String, deviceID: String) {
        // Shares the Processing guard with the notification toggle, so a load requested during
        // either operation is dropped.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("mViewState is Processing - getWindowActuatorHubSettings")
            return
        }

        mutableViewState.update {
            ViewModelResult.Processing.forEvent("get_window_actuator_hub_settings")
        }

        // Default settings object, captured by the coroutine and replaced only in the Success
        // branch below. When the fetch fails, this object flows into the omni check and the final
        // HubSettingsData.
        var hubSettings = WindowActuatorHubSettings()

        viewModelScope.launch(dispatcher) {
            val operation = OperationType.EVENT
            val settingsResult = repository.getWindowActuatorHubSettings(systemId, deviceID)
            try {
                when (settingsResult) {
                    is AuResult.Success -> {
                        logger.debug("get window actuator hubSettings success")
                        hubSettings = settingsResult.value
                        ViewModelResult.Success(operation, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val failure = ViewModelException(
                            operationType = operation,
                            cause = settingsResult.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper(settingsResult.error),
                            null
                        )
                        logger.error("get window actuator hub settings error:${failure.error}")

                        // Execution continues after this branch. The later steps still run, and
                        // the final update at the end of the coroutine replaces this failure state
                        // with HubSettingsData.
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(
                                errorMessage = failure.error.message,
                                0,
                                WAHubSettingsException.GetWindowActuatorHubSettingsException
                            )
                        }
                        ViewModelResult.Failure(failure)
                    }
                }
            } catch (e: Exception) {
                val failure = ViewModelException(
                    operationType = operation,
                    cause = e,
                    suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                logger.error("get window actuator hub settings error:${failure.error}")

                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = failure.error.message,
                        0,
                        WAHubSettingsException.GetWindowActuatorHubSettingsException
                    )
                }
                ViewModelResult.Failure(failure)
            }

            // These flags are only set to true on a successful step. A failed step leaves its flag
            // false, which the final state reports as false.
            var hasAnyDevice = false
            val isOmniHub = isOmniHub(hubSettings)
            var hasOmniOfflineNotification = false

            // For a hub that is not omni, the device list is not fetched and hasAnyDevice is set
            // to true. As a result, showWaInOmniHubNotification is true for every non-omni hub.
            if (!isOmniHub) {
                logger.debug("don't need to get window actuator devices if the hub isn't omni hub")

                hasAnyDevice = true
            } else {
                // Omni path: an empty device list and a failed fetch both end with hasAnyDevice
                // false, so showWaInOmniHubNotification is false in either case.
                val devicesResult = waSystemRepository.getAllWindowActuatorDevices(systemId)
                try {
                    when (devicesResult) {
                        is AuResult.Success -> {
                            logger.debug("get all window actuator devices successfully")

                            hasAnyDevice = hasAnyDevices(devicesResult.value)
                            ViewModelResult.Success(operation, Unit, null)
                        }

                        is AuResult.Failure -> {
                            val failure = ViewModelException(
                                operationType = operation,
                                cause = devicesResult.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(devicesResult.error),
                                null
                            )
                            logger.error("get all window actuator devices error:${failure.error}")

                            hasAnyDevice = false

                            // Like the settings failure, this state is overwritten by the later
                            // steps' writes and finally by HubSettingsData.
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    errorMessage = failure.error.message,
                                    0,
                                    WAHubSettingsException.GetAllWindowActuatorException
                                )
                            }
                            ViewModelResult.Failure(failure)
                        }
                    }
                } catch (e: Exception) {
                    val failure = ViewModelException(
                        operationType = operation,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                    logger.error("get all window actuator devices error:${failure.error}")

                    hasAnyDevice = false

                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            errorMessage = failure.error.message,
                            0,
                            WAHubSettingsException.GetAllWindowActuatorException
                        )
                    }
                    ViewModelResult.Failure(failure)
                }

                // System-level subscriptions are read with deviceType WINDOW_ACTUATOR_SYSTEM and
                // the hub id.
                val checkOmniOfflineResult = repository.checkWindowActuatorHubNotifications(
                    systemId = systemId,
                    hubId = deviceID,
                    deviceType = AAEDeviceType.WINDOW_ACTUATOR_SYSTEM
                )
                try {
                    when (checkOmniOfflineResult) {
                        is AuResult.Success -> {
                            logger.debug("check omni hub offline notifications successfully")
                            // Sets the omni offline flag if any entry carries the ONLINE or the
                            // OFFLINE value, so either one suffices. Entries are compared against
                            // each enum's value, so matching depends on the event field using that
                            // same encoding.
                            hasOmniOfflineNotification = checkOmniOfflineResult.value.any {
                                it.event == WindowActuatorNotificationEvent.ONLINE.value ||
                                        it.event == WindowActuatorNotificationEvent.OFFLINE.value
                            }
                            ViewModelResult.Success(operation, Unit, null)
                        }

                        is AuResult.Failure -> {
                            val failure = ViewModelException(
                                operationType = operation,
                                cause = checkOmniOfflineResult.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(checkOmniOfflineResult.error),
                                null
                            )
                            logger.error("check omni hub offline notifications error:${failure.error}")

                            // Like the earlier failures, this state is overwritten by the
                            // hub-level check that follows and by the final update.
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    errorMessage = failure.error.message,
                                    0,
                                    WAHubSettingsException.GetOmniHubNotificationException
                                )
                            }
                            ViewModelResult.Failure(failure)
                        }
                    }
                } catch (e: Exception) {
                    val failure = ViewModelException(
                        operationType = operation,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                    logger.error("check omni hub offline notifications error:${failure.error}")

                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            errorMessage = failure.error.message,
                            0,
                            WAHubSettingsException.GetOmniHubNotificationException
                        )
                    }
                    ViewModelResult.Failure(failure)
                }
            }

            var hasOfflineNotification = false
            var hasObstructionDetection = false

            // Hub-level subscriptions are read for every hub type, with deviceType
            // WINDOW_ACTUATOR_HUB, and one response feeds two flags. For example, entries with
            // OFFLINE and OBSTRUCTION_DETECTED make both flags true, and an empty list leaves both
            // false.
            val checkNotificationResult = repository.checkWindowActuatorHubNotifications(
                systemId = systemId,
                hubId = deviceID,
                deviceType = AAEDeviceType.WINDOW_ACTUATOR_HUB
            )
            try {
                when (checkNotificationResult) {
                    is AuResult.Success -> {
                        logger.debug("check window actuator hub notifications success")
                        hasOfflineNotification = checkNotificationResult.value.any {
                            it.event == WindowActuatorNotificationEvent.ONLINE.value ||
                                    it.event == WindowActuatorNotificationEvent.OFFLINE.value
                        }
                        hasObstructionDetection = checkNotificationResult.value.any {
                            it.event == WindowActuatorNotificationEvent.OBSTRUCTION_DETECTED.value
                        }
                        ViewModelResult.Success(operation, Unit, null)
                    }

                    is AuResult.Failure -> {
                        val failure = ViewModelException(
                            operationType = operation,
                            cause = checkNotificationResult.error,
                            suplErrCode = DefaultSupplementalErrorCodeMapper(checkNotificationResult.error),
                            null
                        )
                        logger.error("check window actuator hub notifications error:${failure.error}")

                        // Overwritten in the same coroutine by the final HubSettingsData update
                        // just below.
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(
                                errorMessage = failure.error.message,
                                0,
                                WAHubSettingsException.GetWindowActuatorNotificationException
                            )
                        }
                        ViewModelResult.Failure(failure)
                    }
                }
            } catch (e: Exception) {
                val failure = ViewModelException(
                    operationType = operation,
                    cause = e,
                    suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                logger.error("check window actuator hub notifications error:${failure.error}")

                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(
                        errorMessage = failure.error.message,
                        0,
                        WAHubSettingsException.GetWindowActuatorNotificationException
                    )
                }
                ViewModelResult.Failure(failure)
            }
            // Final write of the load, replacing any failure state that an earlier step published.
            // It passes isOmniHub as showOmniHubOfflineNotification, so that flag is true only for
            // omni hubs.
            mutableViewState.update {
                ViewModelResult.Success.forEvent(
                    ViewState.HubSettingsData(
                        hubSettings = hubSettings,
                        deviceOfflineNotificationsEnabled = hasOfflineNotification,
                        obstructionDetectionNotificationsEnabled = hasObstructionDetection,
                        showWaInOmniHubNotification = hasAnyDevice,
                        showOmniHubOfflineNotification = isOmniHub,
                        omniHubOfflineNotificationEnable = hasOmniOfflineNotification
                    )
                )
            }
        }
    }

    /**
     * Marks the web page as used by replacing the WebPageIntent state. It does not consult the
     * Processing guard, so calling it during a load or toggle replaces the Processing state.
     */
    fun hasShownWebpage() {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.HasShownWebPage)
        }
    }

    /**
     * Builds the Intent for the given Urls value through brandedUrlCreator and publishes it. Like
     * hasShownWebpage, it writes without checking the Processing guard.
     */
    private fun showWebPage(url: Urls) {
        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                ViewState.WebPageIntent(
                    intent = brandedUrlCreator.getBrandedIntent(url)
                )
            )
        }
    }
}
