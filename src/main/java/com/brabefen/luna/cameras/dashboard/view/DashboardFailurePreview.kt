package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel

// Dashboard in the failure state
object DashboardFailurePreview {
    val instance = @Composable {
        // Failure wraps a plain Exception whose message is Error. showTooltip stays true, so the
        // failure and the tooltip are shown together.
        Content(
        viewState = CameraDashboardViewModel.CameraDashboardViewState.Failure(Exception("Error")),
        isGridMode = false,
        onToggleGrid = DashboardFailureNoOpAction.instance,
        onReorder = DashboardFailureNoOpCallback.instance,
        onOpenSettings = DashboardFailureDoorbellAction.instance,
        onOpenLiveStream = DashboardFailureDoorbellCallback.instance,
        onRefresh = DashboardFailureRetryAction.instance,
        onDismissTooltip = DashboardFailureDismissAction.instance,
        showTooltip = true
    )
    }
}
