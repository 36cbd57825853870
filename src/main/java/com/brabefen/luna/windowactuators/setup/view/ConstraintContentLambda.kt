/*
 * Builds the hub picker inside a ConstraintLayout scope: a lazy radio list of WASystemData entries
 * with a bottom dock holding the continue button. A row is marked by matching its systemId against
 * the current selection, and taps are reported through onSelect.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

/**
 * Body of the hub picker inside a ConstraintLayout: the hub list fills the space above the
 * continue dock, which is pinned to the bottom.
 */
internal class ConstraintContentLambda(
    private val list: List<WASystemData>,
    private val data: WASystemData?,
    private val onSelect: (WASystemData) -> Unit,
    private val onContinue: () -> Unit
) {
    @Composable
    fun ConstraintLayoutScope.Content() {
        val (listRef, dockRef) = createRefs()
        LazyColumn(
            modifier = Modifier.constrainAs(listRef) {
                top.linkTo(parent.top)
                bottom.linkTo(dockRef.top)
                // fillToConstraints makes the list exactly as tall as the gap between the parent
                // top and the dock top, so a long list scrolls instead of covering the dock.
                height = Dimension.fillToConstraints
            },
        ) {
            // With data null, each row's systemId is compared against null, so no row with a
            // non-null systemId is checked.
            items(list) { systemData ->
                PelneTroRadioItem(
                    title = systemData.hubName,
                    checked = systemData.systemId == data?.systemId,
                    onClick = {
                        onSelect(systemData)
                    }
                )
            }
        }
        PelneTroButtonDock(Modifier.constrainAs(dockRef) { bottom.linkTo(parent.bottom) }) {
            // This two-argument call resolves to the function overload, whose button is enabled
            // only once data is non-null.
            ContinueButtonContent(data, onContinue)
        }
    }
}
