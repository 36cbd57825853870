/*
 * Turns view model results into screen updates according to their subtype: Processing, Success or
 * Failure. ViewModelResultCollector reads its Compose State on every collect() call and converts
 * it with toViewStateResult. It then sends progress to onInProgressChanged, success to
 * handleViewState and failure to onResetFailure. HubSettingsResultCollector holds one fixed result
 * and runs as a suspend function. It copies success data into MutableState holders through setter
 * lambdas, or sends failures to onNotificationError.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.google.accompanist.systemuicontroller.SystemUiController
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WANetworkAndFirmwareSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * File-private logger that shares its name with the one in the dispose-effect file, so entries
 * from both appear under the same logger name.
 */
private val logger: Logger = LoggerFactory.getLogger("WADisconnectDeviceScreen")

/**
 * Reacts to the latest view model result of the [WADisconnectDeviceScreen].
 */
internal class ViewModelResultCollector(
  private val viewState: State<ViewModelResult<WADeviceSettingsViewModel.ViewState>>,
  private val inProgress: MutableState<Boolean>,
  private val systemUiController: SystemUiController,
  private val colorRes: Int,
  private val type: AAEDeviceType,
  private val onDisconnect: () -> Unit,
  private val navController: NavController,
  private val onDisconnected: () -> Unit,
  private val onResult: (Intent) -> Unit,
  private val viewModel: WADeviceSettingsViewModel,
  private val failed: MutableState<Boolean>
) {
  /**
   * Collects latest view state and performs required operations.
   */
  fun collect() {
    // The state is read on each call, so collect() acts on the latest value. A result that matches
    // none of the three branches below does nothing.
    val state = viewState.toViewStateResult()
    if (state is ViewModelResult.Processing) {
      logger.debug("Processing")
      onInProgressChanged(inProgress, state.tag)
    } else if (state is ViewModelResult.Success) {
      // The whole Success state is passed rather than its unwrapped value, together with every
      // callback the handler may need.
      handleViewState(
        systemUiController,
        colorRes,
        type,
        onDisconnect,
        navController,
        onDisconnected,
        onResult,
        viewModel,
        state
      )
    } else if (state is ViewModelResult.Failure) {
      logger.error("view model fail ${state.error}")
      // Receives both inProgress and failed so that the failure handler can reset both flags.
      onResetFailure(inProgress, failed, state)
    }
  }
}

/**
 * The result is fixed at construction, so each new emission needs a new instance.
 */
internal class HubSettingsResultCollector(
    private val result: ViewModelResult<WAHubSettingsViewModel.ViewState>,
    private val model: WANetworkAndFirmwareSettingsViewModel,
    private val deviceId: String,
    private val launchIntent: (Intent) -> Unit,
    private val hubSettings: MutableState<WindowActuatorHubSettings?>,
    private val isOmniHubOfflineNotificationEnabled: MutableState<Boolean>,
    private val isDeviceOfflineNotificationEnabled: MutableState<Boolean>,
    private val isObstructionNotificationEnabled: MutableState<Boolean>,
    private val isSystemNotificationEnabled: MutableState<Boolean>,
    private val isOtaUpgrading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Processing only logs, and no MutableState changes until a Success or Failure arrives.
        when (result) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            // The states go to the handler's callbacks in its parameter order.
            is ViewModelResult.Success -> handleHubSettingsState(
                model,
                deviceId,
                launchIntent,
                { hubSettings.value = it },
                { isOmniHubOfflineNotificationEnabled.value = it },
                { isDeviceOfflineNotificationEnabled.value = it },
                { isObstructionNotificationEnabled.value = it },
                { isSystemNotificationEnabled.value = it },
                { isOtaUpgrading.value = it },
                result.value
            )
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Receives the current values of the two offline flags plus setters for them, so
                // the handler decides their new values. On failure, hubSettings and the other
                // three flags stay unchanged.
                onNotificationError(
                    isOmniHubOfflineNotificationEnabled.value,
                    isDeviceOfflineNotificationEnabled.value,
                    result.error,
                    { isOmniHubOfflineNotificationEnabled.value = it },
                    { isDeviceOfflineNotificationEnabled.value = it }
                )
            }
        }
    }
}
