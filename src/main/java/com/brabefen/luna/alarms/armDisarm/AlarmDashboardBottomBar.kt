/*
 * Renders the bottom bar of the alarm dashboard from its view state, showing at most one element:
 * an event alert while an alarm is active, or else a firmware-update banner.
 * AlarmDashboardBottomBar keeps no state of its own. Every choice comes from
 * viewState.accessState, viewState.dashboardState and the updateAvailable flag, and user taps
 * leave through the two navigation callbacks. The four preview functions build full view states
 * that reach the alarm, fire, panic and update branches.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.ui.common.InformationalBanner
import com.brabefen.luna.ui.widgets.EventTriggeredAlert

/**
 * Access is checked first, then alarm state, then the update conditions; a viewer with NO_ACCESS
 * sees an empty bar whatever the other inputs are.
 */
@Composable
fun AlarmDashboardBottomBar(
    viewState: AlarmDashboardViewState,
    navigateToAlarmTriggered: () -> Unit,
    navigateToOtaUpdate: () -> Unit,
    updateAvailable: Boolean
) {
    if (viewState.accessState != AccessState.NO_ACCESS) {
        // When in alarm state, show the triggered alert; otherwise offer a pending firmware update
        if (viewState.dashboardState is DashboardState.Alarm) {

            // The is check above is what lets alarmType be read here; alarm types other than the
            // three handled fall to the empty else branch and show nothing.
            when (viewState.dashboardState.alarmType) {
                // Only this plain alarm alert is clickable and forwards taps to
                // navigateToAlarmTriggered; the panic and fire alerts below get no modifier, so
                // they do not react to taps.
                AlarmType.ALARM -> {
                    EventTriggeredAlert(
                        text = stringResource(R.string.alarm_triggered_instructions),
                        modifier = Modifier
                            .clickable(
                                onClick = {
                                    navigateToAlarmTriggered()
                                }
                            )

                    )
                }

                // Any access state other than FULL_ACCESS that passed the outer check gets the
                // guest wording, and isPanic marks the alert as a panic event.
                AlarmType.PANIC_ALARM -> {
                    EventTriggeredAlert(
                        text = if (viewState.accessState == AccessState.FULL_ACCESS) stringResource(
                            R.string.panic_event_triggered
                        ) else stringResource(
                            R.string.panic_event_triggered_guest
                        ),
                        isPanic = true
                    )
                }

                // Uses the same full versus guest text choice as the panic case, passed
                // positionally as the alert text, with isPanic set to false.
                AlarmType.FIRE_ALARM -> {
                    EventTriggeredAlert(
                        if (viewState.accessState == AccessState.FULL_ACCESS) stringResource(R.string.fire_alarm_event_triggered) else stringResource(
                            R.string.fire_alarm_event_triggered_guest
                        ),
                        isPanic = false
                    )
                }

                else -> {
                }
            }

        } else {
            // All three conditions must hold, so a guest with an update available gets no banner,
            // and neither does a full-access user whose dashboard is FirmwareUpdateInProgress,
            // which keeps a running update from being offered again.
            if (updateAvailable && viewState.dashboardState != DashboardState.FirmwareUpdateInProgress && viewState.accessState == AccessState.FULL_ACCESS) {
                InformationalBanner(
                    stringResource(R.string.all_update_available),
                    stringResource(R.string.all_update_button),
                    navigateToOtaUpdate,
                )
            }
        }
    }
}


/**
 * Full access with a plain alarm and no update, so the preview shows the clickable triggered
 * alert.
 */
@Preview
@Composable
fun AlarmPreview() {
    AlarmDashboardBottomBar(
        AlarmDashboardViewState(
            dashboardState = DashboardState.Alarm(AlarmType.ALARM),
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            listOf(
                AreaCardData(
                    "123",
                    "Area 1",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                ),
                AreaCardData(
                    "456",
                    "Area 2",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                )
            ),
        ),
        {},
        {},
        false
    )
}

/**
 * Full access with a fire alarm, so the non-guest fire text is shown.
 */
@Preview
@Composable
fun FireAlarmPreview() {
    AlarmDashboardBottomBar(
        AlarmDashboardViewState(
            dashboardState = DashboardState.Alarm(AlarmType.FIRE_ALARM),
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            listOf(
                AreaCardData(
                    "123",
                    "Area 1",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                ),
                AreaCardData(
                    "456",
                    "Area 2",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                )
            ),
        ),
        {},
        {},
        false
    )
}

/**
 * EverythingIsFine with full access and updateAvailable true makes this the one preview that
 * reaches the update banner.
 */
@Preview
@Composable
fun FirmwarePreview() {
    AlarmDashboardBottomBar(
        AlarmDashboardViewState(
            dashboardState = DashboardState.EverythingIsFine,
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            listOf(
                AreaCardData(
                    "123",
                    "Area 1",
                    false,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                ),
                AreaCardData(
                    "456",
                    "Area 2",
                    false,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                )
            ),
        ),
        {},
        {},
        true
    )
}

/**
 * updateAvailable is true here, but the Alarm dashboard state takes the first branch, so only the
 * panic alert shows.
 */
@Preview
@Composable
fun PanicAlarmPreview() {
    AlarmDashboardBottomBar(
        AlarmDashboardViewState(
            dashboardState = DashboardState.Alarm(AlarmType.PANIC_ALARM),
            areaModalState = AreaModalState.HIDDEN,
            systemIconSetState = IconSetState.NEUTRAL,
            areaIconSetState = IconSetState.NEUTRAL,
            armingProgress = 0f,
            dialogState = AlarmDashboardDialogState.NONE,
            accessState = AccessState.FULL_ACCESS,
            listOf(
                AreaCardData(
                    "123",
                    "Area 1",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                ),
                AreaCardData(
                    "456",
                    "Area 2",
                    true,
                    null,
                    ArmState.ARM_STATE_UNSET,
                    true
                )
            ),
        ),
        {},
        {},
        true
    )
}
