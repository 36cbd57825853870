package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.pelnetro.design.composables.button.PelneTroButtonDock

@Suppress("INACCESSIBLE_TYPE", "INACCESSIBLE_TYPE")
internal class ConstraintContentLambda(
    private val scope: ConstraintLayoutScope,
    private val index: Int,
    private val onChanged: () -> Unit,
    private val list: List<WASystemData>,
    private val data: WASystemData?,
    private val onSelect: (WASystemData) -> Unit,
    private val onContinue: () -> Unit
) {
    @Composable
    fun invoke() {
        // The helper hash is saved before reset so that changes made during this composition can
        // be detected at the end.
        val hashCode = scope.helpersHashCode
        scope.reset()
        val (listRef, dockRef) = scope.createRefs()
        LazyColumn(
            modifier = with(scope) {
                // The constraints are remembered per dockRef, so they are rebuilt only when that
                // reference changes.
                Modifier.constrainAs(listRef, remember(dockRef) { ListItemConstraints(dockRef) })
            },
        ) {
            // Items are matched to the selection by id, so another instance with the same id still
            // shows as selected.
            items(list) { systemData ->
                HubListItem(
                    systemData,
                    isSelected = systemData.id == data?.id,
                    onSelect = {
                        onSelect(systemData)
                    }
                )
            }
        }
        PelneTroButtonDock(with(scope) { Modifier.constrainAs(dockRef, BottomToParentConstraints) }) {
            ContinueButtonContent(data, onContinue)
        }
        // Let the measure policy know when the helper constraints changed
        if (scope.helpersHashCode != hashCode) {
            onChanged()
        }
    }
}
