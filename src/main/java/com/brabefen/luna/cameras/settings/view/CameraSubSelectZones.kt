package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.fillMaxSize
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
 * Privacy zones tint deselected cells red at half opacity and have no selection colour.
 */
private val privacyZoneColors = ZoneColors(
    selection = null,
    deselected = red400.copy(alpha = 0.5f),
)

/**
 * Detection zones colour only the selection.
 */
private val detectionZoneColors = ZoneColors(
    selection = blue200,
    deselected = null,
)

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
    // This is null when the context is not an Activity. In that case the orientation is left
    // unchanged.
    val activity = LocalContext.current as? Activity
    LaunchedEffect(Unit) {
        viewModel.listenForUpdatedImage(camera)
    }
    val customSettingViewState by viewModel.customSettingViewState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val saveErrorMessage = stringResource(R.string.we_were_unable_to_save_privacy_zone)
    val dismissText = stringResource(R.string.dismiss)
    // Runs again on every new view state, but acts only once saving has finished. A null result
    // means no save has been attempted, so nothing is done.
    LaunchedEffect(customSettingViewState) {
        if (customSettingViewState.isInProgress.not()) {
            when (customSettingViewState.isSavedSuccessfully) {
                true -> {
                    onZoneSaved()
                    // Called after onZoneSaved, so the caller handles the success before the saved
                    // flag is cleared.
                    viewModel.clearChangeSaved()
                }
                false -> {
                    // A failed save keeps the screen open. The user's edited zones remain in
                    // zoneIndices and can be saved again.
                    snackbarHostState.showSnackbar(
                        saveErrorMessage, dismissText, duration = SnackbarDuration.Short
                    )
                }
                null -> {
                    // nothing
                }
            }
        }
    }
    // Seeded once from the incoming zones. Because there is no key, a new detectionZones argument
    // does not reset the edits. Edits live here until onSaveClick copies them into detectionZones.
    var zoneIndices by remember { mutableStateOf(detectionZones.zones) }
    // Read from Prefs once when this screen enters composition. Each zone type has its own flag.
    var showTooltip by remember {
        mutableStateOf(
            when (type) {
                ZoneType.Privacy -> Prefs.showPrivacyTooltip
                ZoneType.Detection -> Prefs.showDetectionTooltip
            }
        )
    }

    // Forces landscape for as long as this screen is shown. On dispose it goes back to sensor
    // orientation, not to whatever orientation was set before.
    DisposableEffect(Unit) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        onDispose {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    val cameraViewState by viewModel.cameraViewState.collectAsState()

    // Independent of the loading spinner below, so both can show at the same time.
    if (customSettingViewState.isInProgress) {
        PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
    }

    if (cameraViewState is ViewModelResult.Processing) {
        PelneTroProgressSpinnerModal(stringResource(R.string.loading))
    }

    // The editor is drawn only once the camera has loaded successfully. While processing or on
    // error, at most a spinner is shown.
    cameraViewState.successOrNull()?.let { state ->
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
                    when (type) {
                        // Persisting false keeps the tooltip hidden on later visits. The local
                        // state below hides it now.
                        ZoneType.Privacy -> Prefs.showPrivacyTooltip = false
                        ZoneType.Detection -> Prefs.showDetectionTooltip = false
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

@Composable
private fun Content(
    modifier: Modifier = Modifier,
    url: String,
    contentToken: String,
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
        stringResource(R.string.title_settings_motion_detection_zone)
    } else {
        stringResource(R.string.title_settings_motion_privacy_zone)
    }

    var showHelpTooltip by remember {
        mutableStateOf(false)
    }
    // Once set to true, this stays true for as long as Content remains composed.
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

@Composable
@Preview(heightDp = 480, widthDp = 1024)
private fun PrivacyZonesPreview() {
    Surface(color = Color.Black) {
    }
}
