/*
 * Renders the camera dashboard: collects the view model's state and shows a spinner, an error
 * panel, or the sorted cameras as a pull-to-refresh list or two-column grid. DashboardHomeScreen
 * holds the grid/column choice and builds the actions, Content picks a layout by state, and
 * CameraList draws the header, the list, an optional tooltip under the pencil icon and the refresh
 * indicator. Each thumbnail's battery, charging, status and date flags come from
 * getCameraDisplayOptions and its private helpers, which read the camera's telemetry and settings.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.brabefen.luna.cameras.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.brabefen.luna.R
import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.cameras.components.CameraThumbnail
import com.brabefen.luna.cameras.ThumbnailUtil
import com.brabefen.luna.cameras.dashboard.DeviceListSorter
import com.brabefen.luna.cameras.dashboard.relativeTimeFormatter
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel.CameraDashboardViewState
import com.brabefen.luna.commons.widgets.TwoIconToggleButton
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.widgets.ArrowPosition
import com.brabefen.luna.ui.widgets.Tooltip
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import java.time.ZonedDateTime

/**
 * Entry point that links the view model to the stateless Content; a refresh request calls
 * updateHouseCameras and the reorder and tooltip callbacks pass straight through.
 */
@Composable
fun DashboardHomeScreen(
    viewModel: CameraDashboardViewModel,
    onReorderCameras: () -> Unit,
    showTooltip: Boolean,
    onDismissTooltip: () -> Unit
) {
    // Collecting the StateFlow as Compose state recomposes the screen each time the view model
    // publishes a new Loading, Success or Failure value.
    val viewState by viewModel.cameraDashboardViewState.collectAsState()
    val context = LocalContext.current
    // Read from Prefs once, on first composition; after that the toggle flips only this remembered
    // value.
    var isGridMode by remember { mutableStateOf(Prefs.getCameraDisplayModeGrid()) }

    MainTheme {
        Content(
            viewState = viewState,
            isGridMode = isGridMode,
            onToggleGrid = {
                isGridMode = !isGridMode
            },
            onRefresh = { viewModel.updateHouseCameras() },
            onOpenSettings = OpenSettingsAction(context = context),
            onOpenLiveStream = OpenLiveStreamAction(context = context, model = viewModel),
            onReorder = onReorderCameras,
            onDismissTooltip = onDismissTooltip,
            showTooltip = showTooltip
        )
    }
}

/**
 * Stateless body that the previews can drive with fixed view states and no-op callbacks.
 */
@Composable
internal fun Content(
    viewState: CameraDashboardViewState,
    isGridMode: Boolean,
    onToggleGrid: () -> Unit,
    onRefresh: () -> Unit,
    onOpenSettings: (camera: Doorbell) -> Unit,
    onOpenLiveStream: (camera: Doorbell) -> Unit,
    onReorder: () -> Unit,
    onDismissTooltip: () -> Unit,
    showTooltip: Boolean
) {
    // Kept across recompositions, but only the Success branch assigns it, so Loading and Failure
    // leave the last value in place.
    var refreshIconVisible by remember { mutableStateOf(false) }

    when (viewState) {
        is CameraDashboardViewState.Success -> {
            // The spinner appears only when a refresh is running and the state also asks for the
            // icon; a refresh with showRefreshIcon false runs with no indicator.
            refreshIconVisible = viewState.isRefreshing && viewState.showRefreshIcon
            val context = LocalContext.current
            // Keyed on viewState, so a new sorter is built only when a new state arrives and not
            // on each recomposition.
            val deviceListSorter = remember(viewState) {
                derivedStateOf {
                    // The house ID is taken from the first camera; an empty camera list falls back
                    // to "default".
                    DeviceListSorter(
                        viewState.cameras,
                        viewState.cameras.firstOrNull()?.houseID ?: "default",
                        context
                    )
                }
            }.value

            CameraList(
                cameras = deviceListSorter.sortedDevices,
                isGridMode = isGridMode,
                isRefreshing = refreshIconVisible,
                onRefresh = onRefresh,
                onToggleGrid = onToggleGrid,
                onOpenSettings = onOpenSettings,
                onOpenLiveStream = onOpenLiveStream,
                onReorder = onReorder,
                showTooltip = showTooltip,
                onDismissTooltip = onDismissTooltip
            )
        }
        is CameraDashboardViewState.Failure -> {
            // Display error icon and message for Failure state
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MainTheme.colors.backgroundDisabled),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                PelneTroIcon(
                    modifier = Modifier
                        .padding(MainTheme.dimens.spacing16)
                        .size(MainTheme.dimens.spacing64),
                    icon = Icons.EXCLAMATION_CIRCLE
                )
                PelneTroVerticalSpacer20()
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(id = R.string.content_camera_feed_error),
                    textAlign = TextAlign.Center
                )
            }
        }
        // Loading is compared as a single object, whereas Success and Failure are matched by type
        // because they carry data.
        CameraDashboardViewModel.CameraDashboardViewState.Loading -> {
            // Display loading indicator
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Display loading spinner
                PelneTroProgressSpinner(
                    text = stringResource(R.string.loading),
                )
            }
        }
    }
}

/**
 * Lays out the header, the camera list and two overlays in one Box; the Box stacks its children,
 * so the tooltip and the refresh indicator draw over the list.
 */
@Composable
fun CameraList(
    cameras: List<Doorbell>,
    isGridMode: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onToggleGrid: () -> Unit,
    onOpenSettings: (camera: Doorbell) -> Unit,
    onOpenLiveStream: (camera: Doorbell) -> Unit,
    onReorder: () -> Unit,
    showTooltip: Boolean,
    onDismissTooltip: () -> Unit
) {
    // Pulling far enough calls onRefresh; the indicator's spin follows isRefreshing, so it stops
    // only once the caller clears that flag.
    val refreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = MainTheme.dimens.spacing8)
            .padding(horizontal = MainTheme.dimens.spacing16)
            .pullRefresh(refreshState),
        contentAlignment = Alignment.TopStart
    ) {
        // As a plain child of the Box this spacer is stacked at the top-left rather than pushing
        // the Column down.
        PelneTroVerticalSpacer4()
        // Filled by the pencil icon's onPlaced callback and read by the tooltip offset; with a
        // single camera the pencil is never placed, so it stays Offset.Zero.
        var pencilPosition by remember { mutableStateOf(Offset.Zero) }
        // Zero until the tooltip is first measured, so on the first frame its x offset is the
        // pencil x plus twice the spacing, and it moves once the real width arrives.
        var tooltipSize by remember { mutableStateOf(IntSize.Zero) }
        // The spacing in pixels for the current screen density, since IntOffset works in whole
        // pixels.
        val tooltipSpacing = with(LocalDensity.current) { MainTheme.dimens.spacing12.roundToPx() }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Header content
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With one camera neither reordering nor a grid has a use, so the pencil and
                // toggle are replaced by a fixed-size spacer that keeps the header height.
                if (cameras.size == 1) {
                    PelneTroVerticalSpacer32()
                } else {
                    // positionInParent gives the icon's place inside the Row; the Row starts at
                    // the top-left of the Box content, so the same value works as an offset for
                    // the tooltip.
                    PelneTroIcon(
                        modifier = Modifier
                            .clickable { onReorder.invoke() }
                            .onPlaced { layoutCoordinates ->
                                pencilPosition = layoutCoordinates.positionInParent()
                            },
                        icon = Icons.PENCIL
                    )
                    // In grid mode the checked icon (one column) is shown, offering the switch
                    // back to a list.
                    TwoIconToggleButton(
                        checkedIcon = Icons.ONE_COLUMN_SWITCH,
                        tint = MainTheme.colors.contentSecondary,
                        uncheckedIcon = Icons.TWO_COLUMN_SWITCH,
                        checked = isGridMode,
                        onClick = onToggleGrid,
                    )
                    PelneTroVerticalSpacer4()
                }
            }

            // List content
            if (isGridMode && cameras.size > 1) {
                // A single camera always gets the column layout even when grid mode is stored,
                // which matches the header hiding the toggle.
                GridLayout(
                    cameras = cameras,
                    onOpenSettings = onOpenSettings,
                    onOpenLiveStream = onOpenLiveStream,
                    displayOptions = { camera -> getCameraDisplayOptions(camera, isGrid = true) }
                )
            } else {
                ColumnLayout(
                    cameras = cameras,
                    onOpenSettings = onOpenSettings,
                    onOpenLiveStream = onOpenLiveStream,
                    displayOptions = { camera -> getCameraDisplayOptions(camera, isGrid = false) }
                )
            }
        }
        // Overlay tooltip
        if (showTooltip) {
            // Kept as Dp here and turned into pixels inside the offset lambda, where a Density
            // receiver is in scope.
            val tooltipTopSpacing = MainTheme.dimens.spacing24

            // The offset lambda reads the state during placement, so a new pencil position or
            // tooltip size moves the tooltip without recomposing it. Example: pencil x 300 px,
            // tooltip width 250 px, spacing 30 px gives x = 300 - (250 - 60) = 110, so the tooltip
            // spans 110 to 360 and its right edge sits 60 px past the pencil's left edge, where
            // the FAR_END arrow points.
            Tooltip(
                modifier = Modifier
                    // Ends the tooltip near the pencil icon and places it below the icon
                    .offset { IntOffset(
                        x = pencilPosition.x.toInt() - (tooltipSize.width - tooltipSpacing.times(2)),
                        y = pencilPosition.y.toInt() + tooltipTopSpacing.roundToPx()
                    ) }
                    .onSizeChanged {
                        // Storing the measured size triggers another placement pass, which brings
                        // the tooltip's right edge next to the pencil.
                        tooltipSize = it
                    },
                text = stringResource(id = R.string.camera_dashboard_reorder_tooltip),
                arrowPosition = ArrowPosition.FAR_END,
                onLabelClicked = onDismissTooltip
            )
        }

        // Pull to refresh indicator
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Single-column list of thumbnails, each with 16 dp of space around it and centred.
 */
@Composable
fun ColumnLayout(
    modifier: Modifier = Modifier,
    cameras: List<Doorbell>,
    onOpenSettings: (camera: Doorbell) -> Unit,
    onOpenLiveStream: (camera: Doorbell) -> Unit,
    displayOptions: (Doorbell) -> CameraDisplayOptions
) {
    // Read once at this level so every item's relative time text uses the same context.
    val context = LocalContext.current

    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The ID must be unique within the list. Compose lazy lists throw on a duplicate key,
        // and the key keeps each item's state attached to its camera when the order changes.
        items(
            items = cameras,
            key = DoorbellIdMapper
        ) { camera ->
            CameraThumbnail(
                displayOptions = displayOptions(camera),
                onSettingsClicked = { onOpenSettings.invoke(camera) },
                onThumbnailClicked = { onOpenLiveStream.invoke(camera) },
                title = camera.getName(),
                painter = ThumbnailUtil.getThumbnailPainter(camera),
                relativeTimeResolver = { date -> relativeTimeFormatter(date, context) }
            )
        }
    }
}

/**
 * Two fixed columns; the vertical gap is 8 dp, half the horizontal 16 dp, so rows sit closer
 * together than columns.
 */
@Composable
fun GridLayout(
    modifier: Modifier = Modifier,
    cameras: List<Doorbell>,
    onOpenSettings: (camera: Doorbell) -> Unit,
    onOpenLiveStream: (camera: Doorbell) -> Unit,
    displayOptions: (Doorbell) -> CameraDisplayOptions
) {
    val context = LocalContext.current

    LazyVerticalGrid(
        modifier = modifier,
        columns = GridCells.Fixed(2),
        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing8),
        horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16)
    ) {
        // The same unique ID rule applies here as in ColumnLayout.
        items(
            items = cameras,
            key = DoorbellIdMapper
        ) { camera ->
            CameraThumbnail(
                displayOptions = displayOptions(camera),
                onSettingsClicked = { onOpenSettings.invoke(camera) },
                onThumbnailClicked = { onOpenLiveStream.invoke(camera) },
                title = camera.getName(),
                painter = ThumbnailUtil.getThumbnailPainter(camera),
                relativeTimeResolver = { date -> relativeTimeFormatter(date, context) }
            )
        }
    }
}

/**
 * Preview of the list layout with the four mock cameras and no tooltip.
 */
@Composable
@Preview
private fun ColumnPreview() {
    MainTheme {
        Content(
            viewState = CameraDashboardViewState.Success(PreviewCameraList),
            isGridMode = false,
            onToggleGrid = {},
            onRefresh = {},
            onOpenSettings = {},
            onOpenLiveStream = {},
            onReorder = {},
            onDismissTooltip = {},
            showTooltip = false
        )
    }
}


/**
 * Grid preview with seven cameras and the tooltip shown, for checking where it sits next to the
 * pencil.
 */
@Composable
@Preview
private fun GridPreview() {
    // Three more mock cameras of the same types are appended to give the preview more grid rows.
    val items = PreviewCameraList + listOf(
        Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleDoorbell, name = "Back door"),
        Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleIndoor, name = "Kitchen"),
        Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleOutdoor, name = "Driveway"),
    )

    MainTheme {
        Content(
            viewState = CameraDashboardViewState.Success(items),
            isGridMode = true,
            onToggleGrid = {},
            onRefresh = {},
            onOpenSettings = {},
            onOpenLiveStream = {},
            onReorder = {},
            onDismissTooltip = {},
            showTooltip = true
        )
    }
}

/**
 * The Failure branch draws no tooltip, so showTooltip = true has no visible effect in this
 * preview.
 */
@Composable
@Preview
private fun FailurePreview() {
    MainTheme{
        Content(
            viewState = CameraDashboardViewState.Failure(Exception("Error")),
            isGridMode = false,
            onToggleGrid = {},
            onRefresh = {},
            onOpenSettings = {},
            onOpenLiveStream = {},
            onReorder = {},
            onDismissTooltip = {},
            showTooltip = true
        )
    }
}


/**
 * Builds one thumbnail's display flags. Charging and full-charge states require chargeError to be
 * exactly false, so a missing telemetry block or a null chargeError shows neither. Empty battery
 * means a charge of exactly 0 while charging is not true. A camera with no recent image timestamp
 * shows the current time, and a malformed timestamp makes ZonedDateTime.parse throw.
 */
fun getCameraDisplayOptions(camera: Doorbell, isGrid: Boolean): CameraDisplayOptions {
    // Determine CameraDisplayOptions based on the camera's telemetry and other properties.
    return CameraDisplayOptions(
        batteryLevel = getBatteryLevel(camera),
        displayMode = if (isGrid) CameraDisplayOptions.DisplayMode.Grid else CameraDisplayOptions.DisplayMode.List,
        isCharging = camera.telemetry?.charging == true && camera.telemetry?.chargeError == false,
        isChargeFull = camera.telemetry?.chargingFull == true && camera.telemetry?.chargeError == false,
        isBatteryEmpty = camera.telemetry?.batterySoc == 0 && camera.telemetry?.charging != true,
        date = camera.recentImage.timestamp?.let { ZonedDateTime.parse(it) } ?: ZonedDateTime.now(),
        status = getCameraStatus(camera),
        disabled = isDeviceDisabled(camera)

    )
}

/**
 * Gives a formatter bound to the current context; remember has no keys, so the context from the
 * first composition is kept.
 */
@Composable
fun rememberDateResolver(): (ZonedDateTime) ->  String {
    val context = LocalContext.current
    return remember {{ date: ZonedDateTime -> relativeTimeFormatter(date, context) }}
}


/**
 * Only an explicit false counts as disabled; missing settings, device data or flag all leave the
 * camera enabled.
 */
private fun isDeviceDisabled(camera: Doorbell): Boolean {
    return camera.doorbellSettings?.device?.enabled == false
}

/**
 * Maps the raw status string; both the online call status and "standby" count as online, and a
 * null or unrecognised status counts as offline.
 */
private fun getCameraStatus(camera: Doorbell): CameraDisplayOptions.Status {
    return when (camera.status) {
        "doorbell_call_status_online", "standby" -> CameraDisplayOptions.Status.Online
        "doorbell_offline" -> CameraDisplayOptions.Status.Offline
        "doorbell_low_battery" -> CameraDisplayOptions.Status.LowBattery
        else -> CameraDisplayOptions.Status.Offline
    }
}

/**
 * Every camera type except EagleIndoor is treated as battery powered.
 */
private fun hasBattery(camera: Doorbell): Boolean{
    return camera.cameraType != Doorbell.CameraType.EagleIndoor
}

/**
 * Indoor cameras skip the charge lookup and report NoBattery.
 */
private fun getBatteryLevel(camera: Doorbell): CameraDisplayOptions.BatteryLevel {
    if (!hasBattery(camera)) return CameraDisplayOptions.BatteryLevel.NoBattery

    // A missing charge becomes -1, which matches no range and gives NoBattery, as does any value
    // above 100. The first matching branch wins, so 25, which sits in both of the first two
    // ranges, gives Low; for example 60 gives Sufficient and 76 gives Full.
    return when (camera.telemetry?.batterySoc?: -1) {
        in 0..25 -> CameraDisplayOptions.BatteryLevel.Low
        in 25..50 -> CameraDisplayOptions.BatteryLevel.Half
        in 51..75 -> CameraDisplayOptions.BatteryLevel.Sufficient
        in 76..100 -> CameraDisplayOptions.BatteryLevel.Full
        else -> CameraDisplayOptions.BatteryLevel.NoBattery
    }
}

// Mock cameras for the previews: one of each camera type, and one offline.
private val PreviewCameraList: List<Doorbell> = listOf(
    Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleDoorbell, name = "Front door"),
    Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleIndoor, name = "Living room"),
    Doorbell.createMockDoorbell(type = Doorbell.CameraType.EagleOutdoor, name = "Garden"),
    Doorbell.createMockDoorbell(name = "Garage", status = "doorbell_offline"),
)
