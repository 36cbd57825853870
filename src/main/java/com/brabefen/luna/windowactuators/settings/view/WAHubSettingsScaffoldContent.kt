package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WAHubSettingsViewModel

/**
 * Hosts the hub settings screen. Each settings row gets a small handler built from the same
 * navController, deviceId and viewModel, so every row acts on the one hub this screen was opened
 * for.
 */
internal class WAHubSettingsScaffoldContent(
    private val navController: NavController,
    private val onNavigateUp: () -> Unit,
    private val systemId: String,
    private val onBack: () -> Unit,
    private val viewState: State<ViewModelResult<WAHubSettingsViewModel.ViewState>>,
    private val deviceId: String,
    private val onLaunchIntent: (Intent) -> Unit,
    private val viewModel: WAHubSettingsViewModel,
) {
    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = {
                SettingsNavigationContent(
                    navController = navController,
                    onNavigateUp = onNavigateUp
                )
            },
            content = { paddingValues ->
                WAHubSettingsContent(
                    modifier = Modifier
                        .padding(paddingValues),
                    systemId = systemId,
                    deviceNameInfo = DeviceNameNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    locationInfo = LocationNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    hubSettings = viewState.toHubSettingsResult(),
                    networkSettings = NetworkSettingsNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    installationLauncher = WebpageLauncher(
                        onLaunchIntent = onLaunchIntent,
                        hubViewModel = viewModel
                    ),
                    installationGuideOpener = InstallationGuideOpener(viewModel),
                    troubleshootingOpener = TroubleshootingOpener(viewModel),
                    onBack = onBack,
                    factoryResetNavigation = FactoryResetNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    firmwareVersionNavigation = FirmwareVersionNavigation(
                        navController = navController,
                        deviceId = deviceId
                    ),
                    offlineNotificationToggle = OfflineNotificationToggle(
                        hubViewModel = viewModel,
                        systemId = systemId,
                        hubId = deviceId
                    ),
                    obstructionNotificationToggle = ObstructionNotificationToggle(
                        hubViewModel = viewModel,
                        systemId = systemId,
                        hubId = deviceId
                    ),
                    systemNotificationToggle = SystemNotificationToggle(
                        hubViewModel = viewModel,
                        systemId = systemId,
                        hubId = deviceId
                    ),
                )
            },
        )
    }
}
