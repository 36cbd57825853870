/*
 * Builds the window actuator hub settings screen as a Scaffold, with SettingsNavigationContent in
 * the top bar and WAHubSettingsContent in the body, fed with the given view state. Each body
 * action is bound to a small handler object built from the NavController, the view model or the
 * caller's callbacks, so the body never calls navigation or the view model directly. The caller
 * supplies only onBack, onLaunchIntent and onConnectedDevices. Every other handler is put together
 * here from the NavController, the view model and the two ids.
 */
package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

/**
 * Stores the screen's inputs as constructor values and keeps no state of its own; nothing is drawn
 * until the instance is invoked.
 */
internal class WAHubSettingsScaffoldContent(
    private val navController: NavController,
    private val viewModel: WAHubSettingsViewModel,
    private val systemId: String,
    private val deviceId: String,
    private val viewState: ViewModelResult<WAHubSettingsViewModel.ViewState>,
    private val onBack: () -> Unit,
    private val onLaunchIntent: (Intent) -> Unit,
    private val onConnectedDevices: () -> Unit,
) {
    /**
     * The composable invoke operator lets callers draw the screen as
     * WAHubSettingsScaffoldContent(...)(), the same call style this body uses for
     * SettingsNavigationContent.
     */
    @Composable
    operator fun invoke() {
        // The handler objects below are constructed inside the content lambda, so a fresh set is
        // made whenever that lambda recomposes. The Scaffold's paddingValues are applied to
        // WAHubSettingsContent so the body is laid out clear of the top bar.
        Scaffold(
            topBar = {
                SettingsNavigationContent(
                    navController = navController,
                    onBack = onBack
                )()
            },
            content = { paddingValues ->
                WAHubSettingsContent(
                    modifier = Modifier
                        .padding(paddingValues),
                    hubId = systemId,
                    onHubNameConfirm = DeviceNameNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    onLocationSelected = LocationNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    hubSettingsResult = viewState,
                    onNetworkSettings = NetworkSettingsNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    onIntent = WebpageLauncher(
                        launchIntent = onLaunchIntent,
                        viewModel = viewModel
                    ),
                    onInstallationGuide = InstallationGuideOpener(viewModel),
                    onTroubleshoot = TroubleshootingOpener(viewModel),
                    onConnectedDevices = onConnectedDevices,
                    onFactoryReset = FactoryResetNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    onFirmwareUpdate = FirmwareVersionNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    onDeviceOfflineChange = OfflineNotificationToggle(
                        viewModel = viewModel,
                        deviceId = systemId,
                        deviceName = deviceId
                    ),
                    onObstructionChange = ObstructionNotificationToggle(
                        viewModel = viewModel,
                        deviceId = systemId,
                        deviceName = deviceId
                    ),
                    onOmniHubOfflineChange = SystemNotificationToggle(
                        viewModel = viewModel,
                        deviceId = systemId,
                        deviceName = deviceId
                    ),
                )
            },
        )
    }
}
