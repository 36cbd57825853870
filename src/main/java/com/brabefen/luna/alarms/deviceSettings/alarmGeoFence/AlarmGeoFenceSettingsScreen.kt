/*
 * Renders the alarm settings screen for reminders on arriving at and leaving home, with two
 * switches, a home-location row and a security-areas row. All data comes in through
 * AlarmGeoFenceState and the areas list. Toggles, row clicks and back navigation are passed out
 * through the callback lambdas, so the caller owns state changes and navigation. A preview wires
 * the screen to mock data with no-op callbacks.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.common.toTitleCase
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons

/**
 * The switches show state.armReminder and state.disarmReminder as given and only report toggles
 * through setArmingReminder and setDisarmingReminder. A switch's visible position changes only
 * after the caller supplies a new state.
 */
@Composable
fun AlarmGeoFenceSettingsScreen(
    onBackPress: () -> Unit,
    state: AlarmGeoFenceState,
    setArmingReminder: (Boolean) -> Unit,
    setDisarmingReminder: (Boolean) -> Unit,
    navigateToSecurityAreas: () -> Unit,
    navigateToSetLocation: () -> Unit,
    areas: List<SecurityArea>
) {

    // Home location counts as enabled whenever any location is stored. The stored value itself is
    // never shown, only Enabled or Disabled on the location row.
    val locationEnabled = state.storedHouseLocation != null
    // Selected area ids are resolved to their names; ids without a matching area are skipped
    val areasDisplayText = if (areas.size == state.areas.size) {
        stringResource(R.string.all_security_areas)
    } else {
        // The joined names are recomputed only when state.areas or areas changes. joinToString
        // uses ", ", so two matches give "A, B", and no matches give an empty subtitle.
        remember(state.areas, areas) {
            state.areas.mapNotNull { areaId ->
                areas.firstOrNull { it.areaId == areaId }?.name
            }.joinToString()
        }
    }

    // Surface supplies the themed background and content color. The padding from Scaffold is
    // applied to the Column so that the rows start below the top bar.
    Surface {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    stringResource(R.string.arriving_and_leaving),
                    Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPress
                )
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PelneTroSwitchItem(
                    title = stringResource(R.string.geofence_when_arriving_home),
                    subtitle = stringResource(R.string.arming_reminders_content),
                    imageVector = Icons.LOCATION_HOME.resId,
                    checked = state.armReminder,
                    onCheckedChange = { setArmingReminder(it) }
                )

                PelneTroSwitchItem(
                    title = stringResource(R.string.geofence_when_leaving_home),
                    subtitle = stringResource(R.string.disarming_reminders_content),
                    imageVector = Icons.LOCATION_AWAY.resId,
                    checked = state.disarmReminder,
                    onCheckedChange = { setDisarmingReminder(it) }
                )

                // The title goes through toTitleCase before display, and the subtitle depends only
                // on whether a location is stored.
                PelneTroListItem(
                    title = stringResource(R.string.au_advanced_home_location).toTitleCase(),
                    subtitle = stringResource(
                        if (locationEnabled) R.string.enabled else R.string.disabled
                    ),
                    onClick = { navigateToSetLocation() },
                    iconRes = Icons.HOUSE_LOCATION.resId
                )

                // The subtitle is areasDisplayText, so it is blank when no selected id matches an
                // available area.
                PelneTroListItem(
                    title = stringResource(R.string.security_areas),
                    subtitle = areasDisplayText,
                    onClick = { navigateToSecurityAreas() },
                    iconRes = Icons.SECURITY_AREA.resId
                )
            }
        }
    }
}

@Preview
@Composable
fun AlarmGeoFenceSettingsPreview() {
    // Two selected ids against one available area make the counts differ, so the subtitle lists
    // names. The id asdf matches no area and is dropped, which leaves at most one name.
    AlarmGeoFenceSettingsScreen(
        onBackPress = { },
        state = AlarmGeoFenceState(areas = listOf("62bc224eaafba75e9b321142", "asdf")),
        setArmingReminder = { },
        setDisarmingReminder = { },
        navigateToSecurityAreas = { },
        navigateToSetLocation = { },
        areas = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea())
    )
}
