/*
 * Provides a status dashboard issue-list slot that emits no UI for any modifier.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object StatusDashboardIssueListLambda {
    // Intentionally draws nothing
    @Composable
    fun emitContent(modifier: Modifier) {
    }
}
