/*
 * Draws the whole alarm dashboard from one view-state snapshot and hands each user action to a
 * callback. It keeps no state of its own, so what appears after a click depends on the view model
 * producing a new state. The column shows the banner and then either an alarm panel or the area
 * grid, an access text or settings button, the system-wide arming buttons and, for owners, an
 * add-sensors button. The area dialog and the dialog named by dialogState are composed after the
 * column and outside it, so they still appear while an alarm panel is shown.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import android.text.format.DateFormat
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.ui.common.UiText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

/**
 * The dashboard of a loaded alarm: the status banner, then either the alarm that sounds (the
 * owner can disarm it, a guest is told what to do) or the areas with the arming buttons for all of
 * them, the open area's dialog, and the dialogs the view model raises (arming an area without
 * sensors, adding sensors while armed).
 */
@Composable
fun AlarmDashboardContent(
    viewState: AlarmDashboardViewState,
    bannerState: DynamicBannerViewState,
    openAreaModal: (String) -> Unit,
    closeAreaDialog: () -> Unit,
    armAlarm: (String, ArmState) -> Unit,
    disarmAlarm: (String) -> Unit,
    showAddSensorsDialog: (String, ArmState) -> Unit,
    showDisarmAlarmDialog: () -> Unit,
    openAreaSettings: (String) -> Unit,
    launchAreaHelpContent: () -> Unit,
    navigateToAlarmTriggered: () -> Unit,
    startDeviceSetupActivity: () -> Unit,
    getGuestAccessScheduleText: (Boolean) -> UiText,
    getIsAlarmArmed: () -> Boolean,
    hideDialogs: () -> Unit,
    retryArming: () -> Unit,
    openSettings: () -> Unit,
) {
    // Read from the current Context on each composition and passed to the guest schedule text, so
    // access times follow the device's 12- or 24-hour setting.
    val is24HourFormat = DateFormat.is24HourFormat(LocalContext.current)
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AlarmDashboardDynamicBanner(bannerState)

        val dashboardState = viewState.dashboardState
        // While an alarm sounds, the grid, texts and arming buttons are skipped and only the alarm
        // panel follows the banner; the type check also gives access to alarmType.
        if (dashboardState is DashboardState.Alarm) {
            if (viewState.accessState == AccessState.FULL_ACCESS) {
                AlarmDashboardPanicOrFireAlarmTriggeredForOwner(viewState, disarmAlarm)
            } else {
                // The guest panel is told only whether this is a panic alarm, so every other alarm
                // type is passed as false.
                AlarmDashboardPanicOrFireAlarmTriggeredForGuest(dashboardState.alarmType == AlarmType.PANIC_ALARM)
            }
            // This leaves only the column's content lambda; the area dialog and the view-model
            // dialogs below are still composed.
            return@Column
        }

        AlarmDashboardAreaGrid(
            viewState.areaCardViewState,
            viewState.accessState,
            openAreaModal,
            navigateToAlarmTriggered
        )

        // Guests see until when their access lasts; owners get the settings when no area shows.
        if (viewState.accessState == AccessState.GUEST_ACCESS_ALL_AREAS
            || viewState.accessState == AccessState.GUEST_ACCESS_SINGLE_AREA
        ) {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                text = getGuestAccessScheduleText(is24HourFormat).asString()
            )
        } else if (viewState.accessState == AccessState.FULL_ACCESS && viewState.areaCardViewState.isEmpty()) {
            PelneTroTertiaryButton(text = stringResource(R.string.all_settings), onClick = openSettings)
        }

        // The system-wide buttons send the fixed key "ALL_AREAS" back through armAlarm and
        // disarmAlarm; with NO_ACCESS they are still drawn, but disabled.
        AlarmDashboardArmingIcons(
            iconSetState = viewState.systemIconSetState,
            enabled = viewState.accessState != AccessState.NO_ACCESS,
            areaToArm = "ALL_AREAS",
            armAlarm = armAlarm,
            disarmAlarm = disarmAlarm,
            showAddSensorsDialog = showAddSensorsDialog,
            iconSize = 1f,
            fillFraction = 0.8f
        )

        // Only an owner whose system has no sensors sees the button, which asks getIsAlarmArmed
        // whether to show the disarm dialog or start device setup.
        if (!viewState.hasSensorsSetup && viewState.accessState == AccessState.FULL_ACCESS) {
            AddSensorsButton(getIsAlarmArmed, showDisarmAlarmDialog, startDeviceSetupActivity)
        }
    }

    // The dialog needs the selected area's card. If selectedArea matches no card, for example
    // after the area list changed, nothing is shown even though the modal state is not HIDDEN.
    // With duplicate ids, the first card is used.
    if (viewState.areaModalState != AreaModalState.HIDDEN) {
        viewState.areaCardViewState.firstOrNull { it.areaId == viewState.selectedArea }?.let { card ->
            AreaDialog(
                viewState = viewState,
                cardData = card,
                closeAreaDialog = closeAreaDialog,
                showAddSensorsDialog = showAddSensorsDialog,
                armAlarm = armAlarm,
                disarmAlarm = disarmAlarm,
                openAreaSettings = openAreaSettings,
                areaBannerState = bannerState,
                launchAreaHelpContent = launchAreaHelpContent
            )
        }
    }

    // At most one of these dialogs shows at a time, and each of its buttons calls hideDialogs
    // before it starts the next action. The disarm button uses the same "ALL_AREAS" key as the
    // system-wide buttons.
    when (viewState.dialogState) {
        // Arming an area with no sensor: add one first, or arm it as it is.
        AlarmDashboardDialogState.SHOW_ADD_SENSORS_DIALOG -> PelneTroAlertDialog(
            title = stringResource(R.string.add_sensors),
            text = stringResource(R.string.add_sensor_instructions),
            leftButtonText = stringResource(R.string.add_sensor),
            rightButtonText = stringResource(R.string.all_continue),
            leftButtonAction = {
                hideDialogs()
                startDeviceSetupActivity()
            },
            rightButtonAction = {
                hideDialogs()
                retryArming()
            }
        )
        // Sensors are added only to a disarmed alarm.
        AlarmDashboardDialogState.SHOW_DISARM_ALARM_DIALOG -> PelneTroAlertDialog(
            title = stringResource(R.string.disarm_alarm),
            text = stringResource(R.string.add_sensor_instructions),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.disarm_label),
            leftButtonAction = hideDialogs,
            rightButtonAction = {
                hideDialogs()
                disarmAlarm("ALL_AREAS")
            }
        )
        // Any other dialog state composes nothing here.
        AlarmDashboardDialogState.SHOW_AREA_TOOL_TIP -> AreasTooltip()
        else -> {}
    }
}
