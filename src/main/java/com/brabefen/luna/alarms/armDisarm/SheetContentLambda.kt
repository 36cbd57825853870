/*
 * Builds the bottom action sheet with three click lambdas, each delegating to
 * AlarmDashboardViewStateReader with the captured scope and sheet state.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

class SheetContentLambda(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val fragment: AlarmDashboardFragment,
) {
    /**
     * Only the area and user actions also receive the fragment; toggling needs just scope and
     * state.
     */
    @Composable
    fun sheetContent(columnScope: ColumnScope) {
        // Actions: toggle the sheet, create an area, add a user
        AlarmDashboardBottomActionSheet(
            { AlarmDashboardViewStateReader.toggleSheet(scope, state) },
            { AlarmDashboardViewStateReader.createAreaClicked(fragment, scope, state) },
            { AlarmDashboardViewStateReader.addUserClicked(fragment, scope, state) }
        )
    }
}
