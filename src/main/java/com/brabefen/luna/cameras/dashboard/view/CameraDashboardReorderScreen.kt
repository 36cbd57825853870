/*
 * Shows a screen where the user reorders their cameras by long-pressing and dragging rows.
 * CameraDashboardReorderScreen adds navigation and cleanup, then hands off to Content. Content
 * creates a DeviceListSorter once and renders its sortedDevices in a reorderable LazyColumn. Each
 * drag move is passed to the sorter's swap by list index. A tooltip can be layered over the list
 * while the caller's showTooltip flag is true.
 */
package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.dashboard.DeviceListSorter
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.widgets.ArrowPosition
import com.brabefen.luna.ui.widgets.Tooltip
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import java.util.UUID

@Composable
fun CameraDashboardReorderScreen(
    cameras: List<Doorbell>,
    navController: NavController,
    showTooltip: Boolean,
    onDismissTooltip: () -> Unit
) {
    // Keyed on Unit, so the effect is set up once; onDispose runs when this screen leaves
    // composition and sets both camera-reordering tip preferences to false.
    DisposableEffect(Unit) {
        onDispose {
            Prefs.setShowCameraReorderingTipsContent(false)
            Prefs.setShowCameraReorderingTipsDashboard(false)
        }
    }

    // Leaving the screen pops the navigation back stack rather than calling a separate exit
    // handler.
    Content(cameras, { navController.popBackStack() }, showTooltip, onDismissTooltip)
}

@Composable
fun Content(cameras: List<Doorbell>, onBack: () -> Unit, showTooltip: Boolean, onDismissTooltip: () -> Unit) {

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {PelneTroTopBar(
            title = stringResource(R.string.reorder_your_cameras),
            navIcon = Icons.XMARK.resId,
            onNavClick = onBack
        )
        }
    ) { innerPadding ->
        val context = LocalContext.current
        // Without keys, remember builds the sorter only on first composition, so a later cameras
        // list is ignored. cameras must not be empty, because first() throws on an empty list. A
        // null houseID falls back to "default".
        val listSorter = remember { DeviceListSorter(cameras, cameras.first().houseID ?: "default", context) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            // The Column stacks the title above the list. Its reorderable state forwards each drag
            // move's from and to indices to listSorter.swap.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                /* The draggable list lazy column */
                val lazyListState = rememberReorderableLazyListState(onMove = { from, to ->
                    listSorter.swap(from.index, to.index)
                })

                PelneTroParagraphMediumText(
                    text = stringResource(R.string.reorder_cameras_title),
                    modifier = Modifier.padding(MainTheme.dimens.spacing16)
                )

                // weight(1f) gives the list all the height left under the title. The reorderable
                // modifier and state = lazyListState.listState use the same state object, which
                // keeps drag tracking in step with scrolling.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .reorderable(lazyListState),
                    state = lazyListState.listState,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    buildItems(listSorter, lazyListState)
                }
            }

            // Drawn after the Column inside the Box, so the tooltip sits on top of the list and is
            // centred by the Box's alignment.
            if(showTooltip) {
                Tooltip(
                    text = stringResource(id = R.string.camera_dashboard_reordering_tips_content),
                    arrowPosition = ArrowPosition.FAR_END,
                    onLabelClicked = onDismissTooltip
                )
            }
        }
    }
}

/**
 * Emits one item per entry of sortedDevices. Each row is wrapped in ReorderableItem, which passes
 * isDragging to the row's content.
 */
private fun LazyListScope.buildItems(
    listSorter: DeviceListSorter<Doorbell>,
    lazyListState: ReorderableLazyListState
) {
    items(
        listSorter.sortedDevices,
        key = { camera -> camera.id ?: UUID.randomUUID().toString() },
    ) { camera ->
        ReorderableItem(
            reorderableState = lazyListState,
            key = camera.id
        ) { isDragging ->
            val animatedElevation by animateDpAsState(
                targetValue = if (isDragging) {
                    // Lifts the card while it is being dragged.
                    12.dp
                } else {
                    0.dp
                },
                label = "Elevation Animation"
            )

            // The elevation animates between 0 dp and 12 dp instead of jumping when a drag starts
            // or ends.
            Card(elevation = animatedElevation) {
                // Dragging begins only after a long press on the row, so a plain touch or swipe
                // still scrolls the list.
                PelneTroCompactItem(
                    modifier = Modifier.detectReorderAfterLongPress(lazyListState),
                    title = camera.name,
                    icon = Icons.HAMBURGER.resId
                )
            }
        }
    }
}

@Composable
@Preview
fun Preview() {
    MainTheme {

    }
}
