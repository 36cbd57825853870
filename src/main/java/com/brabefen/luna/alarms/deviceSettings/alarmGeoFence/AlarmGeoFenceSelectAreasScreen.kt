/*
 * Shows a screen for choosing which security areas an alarm geofence covers, with a top bar, a
 * list of areas and a save button. It holds no state of its own: it reads the chosen area ids from
 * AlarmGeoFenceState and reports each pick, unpick, select-all or clear-all through the caller's
 * callbacks. A preview feeds it two mock areas with one chosen.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons

@Composable
fun AlarmGeoFenceSelectAreasScreen(
    onBackPress: () -> Unit,
    onSave: () -> Unit,
    areas: List<SecurityArea>,
    state: AlarmGeoFenceState,
    deselectAllAreas: () -> Unit,
    selectAllAreas: () -> Unit,
    deselectArea: (String) -> Unit,
    selectArea: (String) -> Unit,
) {
    Surface {
        // The content lambda hands Scaffold's inner padding to AreasSelection, and its bulk
        // checkbox callback calls selectAllAreas only for CHECKED and deselectAllAreas for every
        // other checkbox state.
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.security_areas),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPress
                )
            },
            bottomBar = {
                PelneTroButtonDock {
                    // Save stays disabled until state.areas holds at least one id, so an empty
                    // selection cannot be saved.
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.save),
                        enabled = state.areas.isNotEmpty()
                    ) {
                        onSave()
                    }
                }
            },
            content = {
                AreasSelection(
                    it,
                    areas,
                    state.areas,
                    selectArea,
                    deselectArea,
                    { checkBoxState ->
                        if (checkBoxState == CheckboxState.CHECKED) selectAllAreas()
                        else deselectAllAreas()
                    }
                )
            },
        )
    }

}

@Preview
@Composable
fun GeoFenceSelectAreasPreview() {
    // The second area copies the first with a new areaId, hub area and name, giving two distinct
    // entries.
    val areas = arrayOf(
        MockAlarmDevices.mockSecurityArea.toSecurityArea(),
        MockAlarmDevices.mockSecurityArea.toSecurityArea().copy(
            areaId = "123123",
            hubFirmwareAreaId = AreaId.AREA_2,
            name = "Preview Area"
        )
    )

    // The state's single id matches the copied area's areaId.
    AlarmGeoFenceSelectAreasScreen(
        onBackPress = {},
        onSave = {},
        areas = areas.toList(),
        state = AlarmGeoFenceState(areas = listOf("123123")),
        deselectAllAreas = {},
        selectAllAreas = {},
        deselectArea = {},
        selectArea = {}
    )
}
