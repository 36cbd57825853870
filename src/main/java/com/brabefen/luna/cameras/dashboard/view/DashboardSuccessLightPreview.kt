package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.model.doorbell.Doorbell

// Success dashboard in grid mode without the tooltip
object DashboardSuccessLightPreview {
    val instance = @Composable {
        // It uses the same two doorbells as the success preview. isGridMode is true and
        // showTooltip false, so the grid shows without the tooltip.
        Content(
        viewState = CameraDashboardViewModel.CameraDashboardViewState.Success(
            listOf(
                Doorbell.createMockDoorbell(status = "doorbell_offline"),
                Doorbell.createMockDoorbell(status = "doorbell_call_status_online")
            )
        ),
        isGridMode = true,
        onToggleGrid = DashboardSuccessLightNoOpAction.instance,
        onReorder = DashboardSuccessLightNoOpCallback.instance,
        onOpenSettings = DashboardSuccessLightDoorbellAction.instance,
        onOpenLiveStream = DashboardSuccessLightDoorbellCallback.instance,
        onRefresh = DashboardSuccessLightRetryAction.instance,
        onDismissTooltip = DashboardSuccessLightDismissAction.instance,
        showTooltip = false
    )
    }
}
