/*
 * Shows a camera's latest image in landscape with a grid over it, so the user can toggle cells as
 * privacy or detection zones and save the result. CameraSubSelectZones connects to the view model:
 * it starts the image listener, follows the save state to either call onZoneSaved or show an error
 * snackbar, and keeps the edited cell list in zoneIndices. Content builds the scaffold and owns
 * the help-text flags. ZoneSelectorContent draws the image and grid, flips a cell on each tap and
 * passes the whole new list up through onZonesChanged. Pressing the check icon hands that list to
 * onSave, and dismissing a first-visit hint is stored in Prefs per zone type.
 */
package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHost
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter
import com.brabefen.luna.cameras.ThumbnailUtil
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.ZoneColors
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.blue200
import com.pelnetro.design.theme.red400

/**
 * Privacy zones shade unselected cells red at half alpha and draw nothing over selected cells,
 * because a null fill skips the rectangle.
 */
private val privacyZoneColors = ZoneColors(
    selection = null,
    deselected = red400.copy(alpha = 0.5f),
)

/**
 * Detection zones do the reverse of privacy zones: selected cells are tinted blue and unselected
 * cells are left bare.
 */
private val detectionZoneColors = ZoneColors(
    selection = blue200,
    deselected = null,
)

/**
 * Locks the activity to landscape while composed. detectionZones is only the starting point; the
 * save copies it with the edited cell list.
 */
@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun CameraSubSelectZones(
    viewModel: CameraSettingsViewModel,
    camera: Doorbell,
    detectionZones: EagleSettings.CameraZone,
    onZoneSaved: () -> Unit,
    onNavigateBack: () -> Unit,
    onSave: (EagleSettings.CameraZone) -> Unit,
    type: ZoneType,
) {
    // as? gives null when the context is not an Activity, and the orientation assignments below
    // are then skipped.
    val activity = LocalContext.current as? Activity
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the listener starts once when the screen enters composition, not on
        // every recomposition.
        viewModel.listenForUpdatedImage(camera)
    }
    val customSettingViewState by viewModel.customSettingViewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource is composable and cannot be called inside the snackbar
    // coroutine below.
    val saveErrorMessage = stringResource(R.string.we_were_unable_to_save_privacy_zone)
    val dismissText = stringResource(R.string.dismiss)
    // Restarts whenever the save state changes, and does nothing while a save is still in
    // progress.
    LaunchedEffect(customSettingViewState) {
        if (customSettingViewState.isInProgress.not()) {
            when (customSettingViewState.isSavedSuccessfully) {
                true -> {
                    onZoneSaved()
                    // onZoneSaved runs first, then the view model is asked to clear the result.
                    viewModel.clearChangeSaved()
                }
                false -> {
                    // showSnackbar suspends until dismissed or timed out; a new state restarts the
                    // effect, and the cancellation removes the pending snackbar.
                    snackbarHostState.showSnackbar(
                        saveErrorMessage, dismissText, duration = SnackbarDuration.Short
                    )
                }
                // A null result takes no action.
                null -> {
                    // nothing
                }
            }
        }
    }
    // Seeded once from detectionZones.zones. Because remember has no key, a new detectionZones
    // argument does not reset it; only onZonesChanged updates it.
    var zoneIndices by remember { mutableStateOf(detectionZones.zones) }
    // Read once from Prefs for the given type, so changing the stored preference elsewhere does
    // not update it while the screen is up.
    var showTooltip by remember {
        mutableStateOf(
            when (type) {
                ZoneType.Privacy -> Prefs.getShowPrivacyTooltip()
                ZoneType.Detection -> Prefs.getShowDetectionTooltip()
            }
        )
    }

    DisposableEffect(Unit) {
        // On leaving, the activity goes back to SCREEN_ORIENTATION_SENSOR, not to whatever
        // orientation it had before.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    val cameraViewState by viewModel.cameraViewState.collectAsState()

    // The saving and loading spinners are independent, so both can appear at once.
    if (customSettingViewState.isInProgress) {
        PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
    }

    if (cameraViewState is ViewModelResult.Processing) {
        PelneTroProgressSpinnerModal(stringResource(R.string.loading))
    }

    // The editor appears only for a successful camera state; while processing, only the loading
    // spinner is shown.
    cameraViewState.successOrNull()?.let { state: CameraSettingsViewModel.CameraViewState ->
        Content(
            url = state.camera.recentImage.url,
            contentToken = state.camera.contentToken,
            detectionZones = detectionZones,
            onNavigateBack = onNavigateBack,
            onSaveClick = { onSave(detectionZones.copy(zones = zoneIndices)) },
            snackbarHostState = snackbarHostState,
            type = type,
            showTooltip = showTooltip,
            onTooltipDismiss = remember(type) {
                {
                    // Persists the dismissal for this zone type, so the first-visit hint stays
                    // hidden on later visits, then hides it on this screen.
                    when (type) {
                        ZoneType.Privacy -> Prefs.setShowPrivacyTooltip(false)
                        ZoneType.Detection -> Prefs.setShowDetectionTooltip(false)
                    }
                    showTooltip = false
                }
            },
            onZonesChanged = remember { { zones -> zoneIndices = zones } },
            onRefresh = {
                viewModel.refreshCamera()
            },
        )
    }
}

/**
 * Holds no zone state of its own. Edits pass straight through onZonesChanged, and onSaveClick
 * reads the caller's latest list.
 */
@Composable
internal fun Content(
    modifier: Modifier = Modifier,
    url: String?,
    contentToken: String?,
    detectionZones: EagleSettings.CameraZone,
    onNavigateBack: () -> Unit,
    onSaveClick: () -> Unit,
    snackbarHostState: SnackbarHostState,
    type: ZoneType,
    showTooltip: Boolean,
    onTooltipDismiss: () -> Unit,
    onZonesChanged: (List<Int>) -> Unit,
    onRefresh: () -> Unit,
) {
    // screen title
    val screenTitle = if (type == ZoneType.Detection) {
        // Any type other than Detection gets the privacy title.
        stringResource(R.string.title_settings_motion_detection_zone)
    } else {
        stringResource(R.string.title_settings_motion_privacy_zone)
    }

    // Each help-icon press flips this, so a second press hides the help text again.
    var showHelpTooltip by remember {
        mutableStateOf(false)
    }
    // Set when the help text is tapped away, and cleared when the help icon is pressed again.
    var helpIconDismissed by remember {
        mutableStateOf(false)
    }
    MainTheme {
        Scaffold(
            modifier = modifier.fillMaxSize(),
            topBar = {
                ZonesTopBar(
                    screenTitle = screenTitle,
                    onNavigateBack = onNavigateBack,
                    onSaveClick = onSaveClick,
                    onHelpIconClick = {
                        showHelpTooltip = !showHelpTooltip
                        helpIconDismissed = false
                    },
                )
            },
            snackbarHost = { ZonesSnackbarHost(snackbarHostState) }
        ) { padding ->
            ZoneSelectorContent(
                paddingValues = padding,
                detectionZones = detectionZones,
                type = type,
                url = url,
                contentToken = contentToken,
                onRefresh = onRefresh,
                showTooltip = showTooltip,
                onTooltipDismiss = onTooltipDismiss,
                showHelpToolTip = showHelpTooltip,
                helpIconDismissed = helpIconDismissed,
                onHelpIconDismissed = {
                    helpIconDismissed = true
                    showHelpTooltip = false
                },
                onZonesChanged = onZonesChanged,
            )
        }
    }

}

/**
 * Renders only an empty black surface.
 */
@Composable
@Preview(heightDp = 480, widthDp = 1024)
private fun PrivacyZonesPreview() {
    Surface(color = Color.Black) {
    }
}

/**
 * Close on the left, help and save on the right.
 */
@Composable
private fun ZonesTopBar(
    screenTitle: String,
    onNavigateBack: () -> Unit,
    onSaveClick: () -> Unit,
    onHelpIconClick: () -> Unit,
) {
    PelneTroTopBar(
        title = screenTitle,
        navIcon = Icons.XMARK.resId,
        onNavClick = onNavigateBack,
        actionIcon = Icons.INFO_CIRCLE.resId,
        onActionClick = onHelpIconClick,
        trailingIcon = Icons.CHECK.resId,
        onTrailingClick = onSaveClick
    )
}

@Composable
private fun ZonesSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}

/**
 * The camera's last image with the zone grid drawn over it. resolution holds the column and row
 * counts and zones one 0/1 entry per cell, row by row; a tap flips the cell under it and reports
 * the whole new list. A failed image load asks for a fresh image through onRefresh.
 */
@Composable
private fun ZoneSelectorContent(
    paddingValues: PaddingValues,
    detectionZones: EagleSettings.CameraZone,
    type: ZoneType,
    url: String?,
    contentToken: String?,
    onRefresh: () -> Unit,
    showTooltip: Boolean,
    onTooltipDismiss: () -> Unit,
    showHelpToolTip: Boolean,
    helpIconDismissed: Boolean,
    onHelpIconDismissed: () -> Unit,
    onZonesChanged: (List<Int>) -> Unit,
) {
    // Chooses the fill colours by zone type.
    val colors = if (type == ZoneType.Privacy) privacyZoneColors else detectionZoneColors
    // resolution holds columns at index 0 and rows at index 1. A missing entry gives 0, which
    // turns off both tap handling and drawing.
    val columns: Int = detectionZones.resolution.getOrNull(0) ?: 0
    val rows: Int = detectionZones.resolution.getOrNull(1) ?: 0
    // A local copy keyed on detectionZones, so it resets only when the caller passes a different
    // zone object.
    var zones: List<Int> by remember(detectionZones) { mutableStateOf(detectionZones.zones) }
    // Every failed load calls onRefresh.
    val painter = ThumbnailUtil.getThumbnailPainter(url = url, contentToken = contentToken) { state ->
        if (state is AsyncImagePainter.State.Error) {
            onRefresh()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        // FillBounds stretches the image to the box, so the grid cells line up with the same image
        // areas whatever the aspect ratio.
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(columns, rows) {
                    // pointerInput is keyed on columns and rows, so the handler restarts when the
                    // grid size changes. It reads zones through the state delegate and always sees
                    // the latest list.
                    detectTapGestures { offset ->
                        if (columns > 0 && rows > 0) {
                            // Example: width 1000 with 4 columns gives cells 250 wide, so a tap at
                            // x 620 lands at 2.48 and maps to column 2. coerceIn keeps a tap on
                            // the far edge inside the last column.
                            val column = (offset.x / (size.width.toFloat() / columns)).toInt().coerceIn(0, columns - 1)
                            val row = (offset.y / (size.height.toFloat() / rows)).toInt().coerceIn(0, rows - 1)
                            // Row-major order: with 4 columns, row 1 and column 2 give index 6.
                            val index = row * columns + column
                            // If the zones list is shorter than columns times rows, taps on cells
                            // past its end are ignored.
                            if (index < zones.size) {
                                // A new list replaces the old one, so the state changes and the
                                // canvas redraws. Any value other than 1 becomes 1.
                                zones = zones.toMutableList().also { it[index] = if (it[index] == 1) 0 else 1 }
                                onZonesChanged(zones)
                            }
                        }
                    }
                }
        ) {
            // Draws only when both counts are positive, so there is no division by zero.
            if (columns > 0 && rows > 0) {
                val cellWidth = size.width / columns
                val cellHeight = size.height / rows
                // Example: index 6 with 4 columns sits at column 2, row 1, with its top-left
                // corner at (2 × cellWidth, cellHeight). Values other than 1 count as deselected.
                zones.forEachIndexed { index, value ->
                    val fill = if (value == 1) colors.selection else colors.deselected
                    if (fill != null) {
                        drawRect(
                            color = fill,
                            topLeft = Offset((index % columns) * cellWidth, (index / columns) * cellHeight),
                            size = Size(cellWidth, cellHeight)
                        )
                    }
                }
                // Only inner lines are drawn, starting at 1, so there is no outer border; 4
                // columns give 3 vertical lines.
                for (column in 1 until columns) {
                    drawLine(colors.gridLines, Offset(column * cellWidth, 0f), Offset(column * cellWidth, size.height))
                }
                for (row in 1 until rows) {
                    drawLine(colors.gridLines, Offset(0f, row * cellHeight), Offset(size.width, row * cellHeight))
                }
            }
        }
        // The first-visit hint and the help text share one place at the top; tapping it closes it.
        val hint = when {
            showTooltip -> stringResource(
                if (type == ZoneType.Privacy) R.string.select_up_to_privacy_zone_label_hint else R.string.select_up_to_zone_label_hint
            )
            showHelpToolTip && !helpIconDismissed -> stringResource(
                if (type == ZoneType.Privacy) R.string.content_intro_privacy_zone else R.string.content_intro_detection_zone
            )
            else -> null
        }
        hint?.let {
            // The first padding sets the margin outside the overlay background, and the second
            // pads the text inside it. Because clickable sits between them, the inner padding is
            // part of the tap area.
            PelneTroParagraphMediumText(
                text = it,
                color = MainTheme.colors.contentInversePrimary,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(MainTheme.dimens.spacing16)
                    .background(MainTheme.colors.backgroundOverlay)
                    .clickable { if (showTooltip) onTooltipDismiss() else onHelpIconDismissed() }
                    .padding(MainTheme.dimens.spacing8)
            )
        }
    }
}
