/*
 * Builds the alarm hub settings screen as a scaffold with a top bar and one vertically scrolling
 * column of sections: device settings, notifications, utilities, an optional integrations block
 * and device information. Two banners sit in the same Box after the scaffold and overlay it. The
 * function keeps no state of its own. Every value and callback comes from the caller, and it reads
 * enabledState, houseUsersState and the two banner flags while composing, so a change to any of
 * them recomposes the screen. Banner dismissals write back into the passed MutableStates, so the
 * caller controls their visibility.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.sharedUseCases.integrations.Utils
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmHubScreenContent(
    bannerColor: Int,
    onBackClick: () -> Unit,
    hub: AlarmHub,
    onHubChanged: (AlarmHub) -> Unit,
    onVolumeChanged: (VolumeOption) -> Unit,
    onDeviceSettingsClick: () -> Unit,
    onDeviceInfoClick: () -> Unit,
    model: AlarmDeviceSettingsViewModel,
    securityAreas: List<SecurityArea>,
    activeScheduleCount: Int?,
    onSecurityAreasChanged: (AlarmHub,List<SecurityArea>) -> Unit,
    onNotificationsClick: () -> Unit,
    onUtilityClick: () -> Unit,
    onUtilitySecondaryClick: () -> Unit,
    isAlarmEnabled: Boolean,
    isCameraEnabled: Boolean,
    onIntegrationClick: () -> Unit,
    onIntegrationSecondaryClick: () -> Unit,
    onInfoHubChanged: (AlarmHub) -> Unit,
    onInfoActionClick: () -> Unit,
    onResetClick: () -> Unit,
    onRemoveClick: () -> Unit,
    isEditable: Boolean,
    enabledState: State<Boolean>,
    houseUsersState: MutableState<List<HouseUser>>,
    positiveBannerVisible: MutableState<Boolean>,
    negativeBannerVisible: MutableState<Boolean>
) {
    // Banners are drawn on top of the scaffold
    Box {
        // The paddingValues the Scaffold gives to content are applied first, so the sections start
        // below the top bar before the column fills and scrolls.
        Scaffold(
            topBar = { AlarmHubTopBarContent(onBackClick) },
            content = { paddingValues ->
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
                    horizontalAlignment = Alignment.Start
                ) {

                    // A null count yields a null subtitle, which becomes "" at the DeviceSettings
                    // call. A count of 0 or less shows the "not set" text, and a count of 3 picks
                    // the plural form for 3.
                    val scheduleSubTitle = activeScheduleCount?.let { count ->
                        if (count > 0) {
                            // The count is passed twice: once to pick the plural form and once as
                            // the format argument shown in the text.
                            pluralStringResource(
                                id = R.plurals.settings_active_schedules_subtitle,
                                count = count,
                                count
                            )
                        } else {
                            stringResource(R.string.schedule_not_set)
                        }
                    }
                    // When activeScheduleCount is null, DeviceSettings gets an empty subtitle
                    // instead of the "not set" text.
                    DeviceSettings(
                        hub,
                        onHubChanged,
                        onVolumeChanged,
                        onDeviceSettingsClick,
                        onDeviceInfoClick,
                        model,
                        securityAreas,
                        scheduleSubTitle ?: ""
                    )
                    // Only this section receives enabledState, and its value is read here during
                    // composition.
                    DeviceNotifications(
                        hub,
                        onHubChanged,
                        model,
                        onSecurityAreasChanged,
                        enabledState.value,
                        securityAreas,
                        onNotificationsClick
                    )
                    DeviceUtilities(
                        hub,
                        onHubChanged,
                        onUtilityClick,
                        onUtilitySecondaryClick,
                        model
                    )
                    // Integrations appear only if the house user list is non-empty and the house
                    // has a camera; when the list is empty, the && short-circuits and
                    // hasCameraInHouse is not called.
                    if (houseUsersState.value.isNotEmpty() && Utils.hasCameraInHouse(hub.houseId)) {
                        DeviceIntegrations(
                            isAlarmEnabled,
                            isCameraEnabled,
                            onIntegrationClick,
                            onIntegrationSecondaryClick
                        )
                    }
                    // isEditable reaches only this section; the other sections do not receive it.
                    DeviceInformation(
                        hub,
                        onInfoHubChanged,
                        onInfoActionClick,
                        model,
                        onResetClick,
                        onRemoveClick,
                        isEditable
                    )
                }
            }
        )
        // Both banners take the same bannerColor, an Int turned into a Compose Color. onDismiss
        // stores whatever value the banner reports into the caller's state.
        PelneTroPositiveBanner(title = stringResource(R.string.disconnected),
            visible = positiveBannerVisible.value,
            backgroundColor = Color(bannerColor),
            onDismiss = {
                positiveBannerVisible.value = it
            })

        // Declared after the positive banner, so the Box draws it on top when both are visible.
        PelneTroNegativeBanner(title = stringResource(R.string.failed_to_save_try_again),
            visible = negativeBannerVisible.value,
            backgroundColor = Color(bannerColor),
            onDismiss = {
                negativeBannerVisible.value = it
            })
    }

}
