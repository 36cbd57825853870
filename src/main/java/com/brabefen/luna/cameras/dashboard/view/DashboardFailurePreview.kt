package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel

// Dashboard in the failure state
object DashboardFailurePreview {
    val instance = @Composable {
        // Failure wraps a plain Exception whose message is Error. isLoading stays true, so the
        // failure and loading flags are passed together.
        Content(
        dashboardState = CameraDashboardViewModel.CameraDashboardViewState.Failure(Exception("Error")),
        navigationLabelVisibility = false,
        onSettingsTap = DashboardFailureNoOpAction.instance,
        onReordering = DashboardFailureNoOpCallback.instance,
        onDoorbellTap = DashboardFailureDoorbellAction.instance,
        onDoorbellLongTap = DashboardFailureDoorbellCallback.instance,
        onRefresh = DashboardFailureRetryAction.instance,
        onDismissError = DashboardFailureDismissAction.instance,
        isLoading = true
    )
    }
}
