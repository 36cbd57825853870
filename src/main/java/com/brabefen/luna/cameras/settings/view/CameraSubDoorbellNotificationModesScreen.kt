/*
 * Shows the doorbell notification settings: a themed scaffold with a back-arrow top bar hosts
 * Content, which is drawn only once the camera state is a Success. Content works out the mode in
 * effect, where an enabled geofence action on an existing geofence overrides the stored mode, and
 * from that derives whether the options are enabled. Each row hands user choices back through
 * callbacks and never changes state itself, so the caller must feed updated settings back in to
 * see a change. Three previews render Content with fixed settings to cover the disabled, geofenced
 * and default cases.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellGeofenceNotificationMode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.composable.RadioItemTrailingButton
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.EagleSettings.DoorbellNotificationMode
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Thin wrapper that forwards every callback and the geofence inputs unchanged to Content and adds
 * only the theme, surface and top bar. The back arrow calls onTopAppBarClickLeft.
 */
@Composable
fun CameraDoorbellNotificationModesScreen(
    onTopAppBarClickLeft: () -> Unit,
    onNotificationModeSet: (EagleSettings.DoorbellNotificationMode) -> Unit,
    onDoorbellNotificationsCheckedChange: (Boolean) -> Unit,
    onDoorbellGeofenceConfigure: () -> Unit,
    cameraState: ViewModelResult<CameraSettingsViewModel.CameraViewState>,
    geoFenceEntity: GeoFenceEntity?,
    doorbellGeofenceAction: DoorbellModeGeoFenceActionEntity,
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The scaffold's padding values go to Content so the list starts below the top bar. If
            // cameraState is anything other than a Success with a non-null value, the body stays
            // empty and only the top bar shows.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.doorbell_notification_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onTopAppBarClickLeft,
                    )
                }
            ) { paddingValues ->
                (cameraState as? ViewModelResult.Success)?.value?.let { state ->
                    Content(
                        modifier = Modifier.padding(paddingValues),
                        settings = state.settings,
                        onNotificationModeSet = onNotificationModeSet,
                        onDoorbellNotificationsCheckedChange = onDoorbellNotificationsCheckedChange,
                        onDoorbellGeofenceConfigure = onDoorbellGeofenceConfigure,
                        geoFenceEntity = geoFenceEntity,
                        doorbellGeofenceAction = doorbellGeofenceAction
                    )
                }
            }
        }
    }
}

/**
 * Notifications off with no geofence: currentMode is the stored TEXT_ONLY, so isEnabled is false,
 * the switch is unchecked, the option rows are drawn at 0.3 alpha and the geofence row is the
 * plain list item.
 */
@Preview(showBackground = true)
@Composable
fun ContentPreviewDisableText() {
    MainTheme {
        Content(
            settings = EagleSettings.default.copy(
                notificationsSettings = EagleSettings.default.notificationsSettings.copy(
                    isDoorbellButtonNotificationEnabled = false,
                    doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY
                )
            ),
            onNotificationModeSet = {},
            onDoorbellNotificationsCheckedChange = { /* no-op */ },
            onDoorbellGeofenceConfigure = { /* no-op */ },
            geoFenceEntity = null,
            doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(
                id = 0,
                houseId = "",
                cameraId = "",
                enabled = false,
                homeMode = DoorbellGeofenceNotificationMode.Text,
                awayMode = DoorbellGeofenceNotificationMode.Call
            ),
        )
    }
}

/**
 * The flag is off, but a geofence exists and the action is enabled, so currentMode becomes
 * GEO_FENCE_DYNAMIC and isEnabled is true. The switch shows on and the geofence radio is checked
 * despite the stored TEXT_ONLY.
 */
@Preview(showBackground = true)
@Composable
fun ContentPreviewGeoFenced() {
    MainTheme {
        Content(
            settings = EagleSettings.default.copy(
                notificationsSettings = EagleSettings.default.notificationsSettings.copy(
                    isDoorbellButtonNotificationEnabled = false,
                    doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY
                )
            ),
            onNotificationModeSet = {},
            onDoorbellNotificationsCheckedChange = {},
            onDoorbellGeofenceConfigure = { /* no-op */ },
            geoFenceEntity = GeoFenceEntity(
                houseId = "",
                location = LocationData(latitude = 1.0, longitude = 2.0)
            ),
            doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(
                id = 0,
                houseId = "",
                cameraId = "",
                enabled = true,
                homeMode = DoorbellGeofenceNotificationMode.Text,
                awayMode = DoorbellGeofenceNotificationMode.Call
            ),
        )
    }
}

/**
 * Notifications on and a geofence exists, but the action is disabled, so the stored TEXT_ONLY
 * stays in effect. The geofence radio row appears unchecked with its Home/Away subtitle.
 */
@Preview(showBackground = true)
@Composable
fun ContentDefaultPreview() {
    MainTheme {
        Content(
            settings = EagleSettings.default.copy(
                notificationsSettings = EagleSettings.default.notificationsSettings.copy(
                    isDoorbellButtonNotificationEnabled = true,
                    doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY
                )
            ),
            onNotificationModeSet = {},
            onDoorbellNotificationsCheckedChange = {},
            onDoorbellGeofenceConfigure = { /* no-op */ },
            geoFenceEntity = GeoFenceEntity(
                houseId = "",
                location = LocationData(latitude = 1.0, longitude = 2.0)
            ),
            doorbellGeofenceAction = DoorbellModeGeoFenceActionEntity(
                id = 0,
                houseId = "",
                cameraId = "",
                enabled = false,
                homeMode = DoorbellGeofenceNotificationMode.Text,
                awayMode = DoorbellGeofenceNotificationMode.Call
            ),
        )
    }
}

/**
 * Builds the list of notification options from the settings and geofence inputs; modifier carries
 * the scaffold padding. Every selectable row reads the same currentMode, so at most one radio
 * shows as checked.
 */
@Composable
fun Content(
    modifier: Modifier = Modifier,
    settings: EagleSettings,
    onNotificationModeSet: (EagleSettings.DoorbellNotificationMode) -> Unit,
    onDoorbellNotificationsCheckedChange: (Boolean) -> Unit,
    onDoorbellGeofenceConfigure: () -> Unit,
    geoFenceEntity: GeoFenceEntity? = null,
    doorbellGeofenceAction: DoorbellModeGeoFenceActionEntity,
) {
    // The geofence override needs both a geofence and an enabled action. With geoFenceEntity null,
    // or enabled false, the mode stored in settings is shown even if it is GEO_FENCE_DYNAMIC.
    val currentMode = when {
        geoFenceEntity != null && doorbellGeofenceAction.enabled -> DoorbellNotificationMode.GEO_FENCE_DYNAMIC
        else -> settings.notificationsSettings.doorbellNotificationMode
    }

    // Any flag value other than false counts as enabled. An active geofence mode also counts, so
    // flag=false with GEO_FENCE_DYNAMIC in effect still yields true.
    val isEnabled = settings.notificationsSettings.isDoorbellButtonNotificationEnabled != false
            || currentMode == DoorbellNotificationMode.GEO_FENCE_DYNAMIC

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier.padding(MainTheme.dimens.spacing16),
            text = stringResource(R.string.camera_enable_doorbell_notifications_subtitle)
        )
        // The switch reflects the derived isEnabled rather than the raw flag, so it can show on
        // while the stored flag is off. A toggle only reports the new value to the callback.
        PelneTroSwitchItem(
            title = stringResource(R.string.doorbell_notification_title),
            checked = isEnabled,
            onCheckedChange = onDoorbellNotificationsCheckedChange
        )
        // The lambda is remembered with isEnabled and the callback as keys, so a change to either
        // builds a fresh lambda and the old enabled value is not kept. Dimming alone does not
        // block taps; the isEnabled check inside is what ignores them.
        PelneTroRadioItem(
            modifier = Modifier.alpha(enabledAlpha(isEnabled)),
            title = stringResource(R.string.camera_doorbell_incoming_call_title),
            subtitle = stringResource(R.string.camera_doorbell_incoming_call_text),
            imageVector = Icons.ANSWER.resId,
            checked = currentMode == DoorbellNotificationMode.VIDEO_CALL,
            onClick = remember(isEnabled, onNotificationModeSet) {
                {
                    if (isEnabled) {
                        onNotificationModeSet(
                            DoorbellNotificationMode.VIDEO_CALL
                        )
                    }
                }
            },
        )

        // Same pattern as the video-call row, but it selects TEXT_ONLY. It is checked only when
        // that stored mode is in effect and no geofence override applies.
        PelneTroRadioItem(
            modifier = Modifier.alpha(enabledAlpha(isEnabled)),
            title = stringResource(R.string.camera_text_only_title),
            subtitle = stringResource(R.string.camera_doorbell_text_only_text),
            imageVector = Icons.BELL.resId,
            checked = currentMode == DoorbellNotificationMode.TEXT_ONLY,
            onClick = remember(isEnabled, onNotificationModeSet) {
                {
                    if (isEnabled) {
                        onNotificationModeSet(
                            DoorbellNotificationMode.TEXT_ONLY
                        )
                    }
                }
            },
        )
        // With a geofence, the row is a radio with a trailing cog that can select the dynamic
        // mode. Without one, it is a plain item that can only open configuration, so
        // GEO_FENCE_DYNAMIC cannot be picked from this screen until a geofence exists.
        if (geoFenceEntity != null) {
            val homeText = stringResource(
                R.string.location_home
            )
            val awayText = stringResource(
                R.string.location_away
            )
            // Each geofence notification mode supplies its own short string resource id, and these
            // label what happens at home and away.
            val homeSubText = stringResource(
                doorbellGeofenceAction.homeMode.shortStringDescription
            )
            val awaySubText = stringResource(
                doorbellGeofenceAction.awayMode.shortStringDescription
            )
            // The subtitle reads as "<home label>: <home mode>, <away label>: <away mode>".
            // onClick is passed straight through to open configuration, while onValueChanged
            // selects GEO_FENCE_DYNAMIC only when the options are enabled.
            RadioItemTrailingButton(
                modifier = Modifier.alpha(enabledAlpha(isEnabled)),
                title = stringResource(R.string.doorbell_geo_fence_title),
                subtitle = "$homeText: $homeSubText, $awayText: $awaySubText",
                icon = Icons.HOUSE_LOCATION.resId,
                trailingIcon = Icons.COG.resId,
                onClick = onDoorbellGeofenceConfigure,
                onValueChanged = remember(isEnabled, onNotificationModeSet) {
                    {
                        if (isEnabled) {
                            onNotificationModeSet(
                                DoorbellNotificationMode.GEO_FENCE_DYNAMIC
                            )
                        }
                    }
                },
                checked = currentMode == DoorbellNotificationMode.GEO_FENCE_DYNAMIC,
            )
        } else {
            // The remember keys here are isEnabled and the configure callback, because this row
            // calls that callback instead of setting a mode. It stays tappable visually, but it
            // does nothing while disabled.
            PelneTroListItem(
                modifier = Modifier.alpha(enabledAlpha(isEnabled)),
                title = stringResource(R.string.doorbell_geo_fence_title),
                subtitle = stringResource(R.string.doorbell_notification_type_dynamic_home_away),
                iconRes = Icons.HOUSE_LOCATION.resId,
                onClick = remember(isEnabled, onDoorbellGeofenceConfigure) {
                    {
                        if (isEnabled) {
                            onDoorbellGeofenceConfigure()
                        }
                    }
                }
            )
        }
    }
}

/**
 * Dims disabled rows to 30% opacity; all four option rows use it with the same isEnabled value.
 */
fun enabledAlpha(isEnabled: Boolean) = if (isEnabled) 1f else 0.3f
