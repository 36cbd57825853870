package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent

import androidx.compose.runtime.MutableState

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHubSettings
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel
import com.brabefen.luna.windowactuators.settings.viewmodel.WANetworkAndFirmwareSettingsViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Feeds one hub-settings result into the Compose states passed in. It is a suspend function of
 * CoroutineScope, so it can run wherever a suspend block taking a scope is expected.
 */
internal class ViewModelResultCollector(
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
        // Processing only logs and leaves every state untouched.
        when (result) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> handleHubSettingsState(
                model = model,
                deviceId = deviceId,
                launchIntent = launchIntent,
                hubSettings = hubSettings,
                isOmniHubOfflineNotificationEnabled = isOmniHubOfflineNotificationEnabled,
                isDeviceOfflineNotificationEnabled = isDeviceOfflineNotificationEnabled,
                isObstructionNotificationEnabled = isObstructionNotificationEnabled,
                isSystemNotificationEnabled = isSystemNotificationEnabled,
                isOtaUpgrading = isOtaUpgrading,
                viewState = result
            )
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                // Only the two offline-notification states go to the error handler; the
                // obstruction, system and OTA states keep their values.
                onNotificationError(
                    isOmniHubOfflineNotificationEnabled,
                    isDeviceOfflineNotificationEnabled,
                    result.error
                )
            }
        }
    }
}
