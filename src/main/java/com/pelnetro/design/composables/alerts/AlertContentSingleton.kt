package com.pelnetro.design.composables.alerts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons

class AlertContentSingleton {

    /**
     * As a member extension, this needs both an instance and a ColumnScope receiver, e.g.
     * with(instance) { AlertContent() } inside a Column.
     */
    @Composable
    fun ColumnScope.AlertContent() {
        PelneTroVerticalSpacer16()
        PelneTroListItem(
            title = "Hello 1",
            subtitle = "Good",
            iconRes = Icons.SIGNAL_BARS_4.resId,
        )
        PelneTroListItem(
            title = "Hello 2",
        )
        PelneTroListItem(
            title = "Hello 3",
        )
        PelneTroVerticalSpacer16()
    }

    companion object {
        val instance = AlertContentSingleton()
    }
}
