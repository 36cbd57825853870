package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.AreaId
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateless screen: every action is handed back to the caller through a callback, and nothing here
 * changes securityArea.
 */
@Composable
fun SecurityAreasSettingsScreen(
    securityArea: SecurityArea,
    onModeSettingsClicked: (ModeSettings) -> Unit,
    onAreaSensorsClicked: () -> Unit,
    onNavigateToEditAreaName: () -> Unit,
    onRemoveSecurityAreaClicked: () -> Unit,
    onNavigateBack: () -> Unit,
    onDisarmConfirmationVolume: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.manage_security_areas),
                        navigationIconResId = Icons.ARROW_LEFT.resId,
                        navigation = onNavigateBack
                    )
                },
                content = {
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header pairs the editable area name with the fixed firmware area
                        // name, so the user can tell areas apart after renaming.
                        PelneTroSectionHeader(
                            title = securityArea.name,
                            subtitle = securityArea.hubFirmwareAreaId.areaName
                        )
                        PelneTroVerticalSpacer20()
                        // HACK: this input field is used just to show the user the area name.
                        // Its purpose is to represent a button that will lead to the edit area name
                        // screen.
                        PelneTroInputField(
                            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                            inputLabel = securityArea.name,
                            onValueChange = {},
                            readOnly = true,
                            trailingIconResId = Icons.PENCIL,
                            onClickError = { onNavigateToEditAreaName() }
                        )
                        PelneTroVerticalSpacer8()
                        PelneTroSectionHeader(
                            stringResource(id = R.string.modes_title),
                            stringResource(id = R.string.mode_instructions)
                        )
                        // Away and Home share one callback and differ only by the ModeSettings
                        // value passed, so a new mode needs a new item here but no new parameter.
                        PelneTroListItem(
                            title = stringResource(id = R.string.away_mode),
                            actionListener = { onModeSettingsClicked(ModeSettings.AWAY) }
                        )
                        PelneTroListItem(
                            title = stringResource(id = R.string.home_mode),
                            actionListener = { onModeSettingsClicked(ModeSettings.HOME) }
                        )
                        PelneTroVerticalSpacer32()
                        // The subtitle is the manage_sensors string, one space, then the firmware
                        // area name, built by concatenation rather than a formatted resource.
                        PelneTroListItem(
                            title = stringResource(R.string.area_sensors),
                            subtitle = stringResource(id = R.string.manage_sensors) + " ${securityArea.hubFirmwareAreaId.areaName}",
                            actionListener = onAreaSensorsClicked
                        )

                        PelneTroListItem(
                            title = stringResource(R.string.disarm_confirmation_volume),
                            actionListener = onDisarmConfirmationVolume
                        )

                        // The remove entry is never offered for AREA_1, so that area cannot be
                        // removed from this screen; the extra spacer is inside the same branch so
                        // no gap is left when it is hidden.
                        if (securityArea.hubFirmwareAreaId != AreaId.AREA_1) {
                            PelneTroVerticalSpacer32()
                            PelneTroListItem(
                                title = stringResource(id = R.string.remove_security_area),
                                actionListener = onRemoveSecurityAreaClicked
                            )
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
fun SecurityAreasSettingsScreenPreview() {
    // Arguments are positional, so they must follow the parameter order of
    // SecurityAreasSettingsScreen.
    SecurityAreasSettingsScreen(
        toSecurityArea(MockAlarmDevices.mockSecurityArea),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
