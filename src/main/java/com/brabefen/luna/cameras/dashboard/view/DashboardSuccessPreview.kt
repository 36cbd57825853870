package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.model.doorbell.Doorbell

// Dashboard showing an offline and an online mock doorbell
object DashboardSuccessPreview {
    val instance = @Composable {
        // The two doorbells, one doorbell_offline and one doorbell_call_status_online, cover both
        // status values. The list mode is used and the tooltip shows, unlike the light preview.
        Content(
        viewState = CameraDashboardViewModel.CameraDashboardViewState.Success(
            listOf(
                Doorbell.createMockDoorbell(status = "doorbell_offline"),
                Doorbell.createMockDoorbell(status = "doorbell_call_status_online")
            )
        ),
        isGridMode = false,
        onToggleGrid = DashboardSuccessNoOpAction.instance,
        onReorder = DashboardSuccessNoOpCallback.instance,
        onOpenSettings = DashboardSuccessDoorbellAction.instance,
        onOpenLiveStream = DashboardSuccessDoorbellCallback.instance,
        onRefresh = DashboardSuccessRetryAction.instance,
        onDismissTooltip = DashboardSuccessDismissAction.instance,
        showTooltip = true
    )
    }
}
