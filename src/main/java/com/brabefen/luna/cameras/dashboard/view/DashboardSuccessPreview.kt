package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.model.doorbell.Doorbell

// Dashboard showing an offline and an online mock doorbell
object DashboardSuccessPreview {
    val instance = @Composable {
        // The two doorbells, one doorbell_offline and one doorbell_call_status_online, cover both
        // status values. Labels stay hidden and isLoading is true, unlike the light preview.
        Content(
        dashboardState = CameraDashboardViewModel.CameraDashboardViewState.Success(
            listOf(
                Doorbell.createMockDoorbell(status = "doorbell_offline"),
                Doorbell.createMockDoorbell(status = "doorbell_call_status_online")
            )
        ),
        navigationLabelVisibility = false,
        onSettingsTap = DashboardSuccessNoOpAction.instance,
        onReordering = DashboardSuccessNoOpCallback.instance,
        onDoorbellTap = DashboardSuccessDoorbellAction.instance,
        onDoorbellLongTap = DashboardSuccessDoorbellCallback.instance,
        onRefresh = DashboardSuccessRetryAction.instance,
        onDismissError = DashboardSuccessDismissAction.instance,
        isLoading = true
    )
    }
}
