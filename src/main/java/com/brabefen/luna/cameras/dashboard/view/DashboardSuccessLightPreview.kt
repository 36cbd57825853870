package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.model.doorbell.Doorbell

// Success dashboard with navigation labels shown and not loading
object DashboardSuccessLightPreview {
    val instance = @Composable {
        // It uses the same two doorbells as the success preview. navigationLabelVisibility is true
        // and isLoading false, so labels show and the loading flag is off.
        Content(
        dashboardState = CameraDashboardViewModel.CameraDashboardViewState.Success(
            listOf(
                Doorbell.createMockDoorbell(status = "doorbell_offline"),
                Doorbell.createMockDoorbell(status = "doorbell_call_status_online")
            )
        ),
        navigationLabelVisibility = true,
        onSettingsTap = DashboardSuccessLightNoOpAction.instance,
        onReordering = DashboardSuccessLightNoOpCallback.instance,
        onDoorbellTap = DashboardSuccessLightDoorbellAction.instance,
        onDoorbellLongTap = DashboardSuccessLightDoorbellCallback.instance,
        onRefresh = DashboardSuccessLightRetryAction.instance,
        onDismissError = DashboardSuccessLightDismissAction.instance,
        isLoading = false
    )
    }
}
