/*
 * Lays out the break-in sensor settings screen: a scaffold with a top bar and the settings body,
 * and two message banners drawn over it. The caller holds every piece of state and every action.
 * This code only passes them along. It reads three MutableState flags: one chooses whether the
 * body shows its integrations section, and the other two show or hide each banner. Each banner
 * writes its dismiss value back into its own flag.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.alarms.SensorContactMode
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

/**
 * Stateless entry point: nullable sensor, security areas and click callbacks go unchanged to
 * SensorSettingsContent. colorArgb is a packed ARGB Int that becomes one background Color shared
 * by both banners.
 */
@Composable
fun BreakInSensorScaffoldContent(
    colorArgb: Int,
    onBack: () -> Unit,
    sensor: BreakInSensor?,
    onRenameClick: () -> Unit,
    model: AlarmDeviceSettingsViewModel,
    onSettingClick1: () -> Unit,
    onDeviceSelected: (AlarmDevice) -> Unit,
    onSettingClick2: () -> Unit,
    onContactModeSelected: (SensorContactMode) -> Unit,
    onSettingClick3: () -> Unit,
    onSettingClick4: () -> Unit,
    integrationsEnabled: Boolean,
    onIntegrationsClick: () -> Unit,
    securityAreas: List<SecurityArea>,
    onInfoClick1: () -> Unit,
    onInfoClick2: () -> Unit,
    onInfoClick3: () -> Unit,
    onInfoClick4: () -> Unit,
    showBanner: MutableState<Boolean>,
    positiveBannerState: MutableState<Boolean>,
    negativeBannerState: MutableState<Boolean>,
) {
    // The Box stacks its children in call order, so the banners declared after the Scaffold draw
    // on top of it, pinned to the top-start corner rather than pushing the content down.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The Scaffold hands its inner PaddingValues (it) to the body so that the body content
        // clears the top bar.
        Scaffold(
            topBar = { TopBarComposable(onBack) },
            content = {
                SensorSettingsContent(
                    it,
                    sensor, onRenameClick,
                    model, onSettingClick1, onDeviceSelected, onSettingClick2,
                    onContactModeSelected, onSettingClick3, onSettingClick4,
                    integrationsEnabled, onIntegrationsClick,
                    securityAreas, onInfoClick1, onInfoClick2, onInfoClick3, onInfoClick4,
                    showBanner
                )
            }
        )

        // Visible only while positiveBannerState is true. The remembered lambda keeps the same
        // onDismiss instance across recompositions and stores whatever Boolean the banner reports
        // back into the flag.
        PelneTroPositiveBanner(
            message = stringResource(com.brabefen.luna.R.string.disconnected),
            visible = positiveBannerState.value,
            backgroundColor = Color(colorArgb),
            onDismiss = remember { { value: Boolean -> positiveBannerState.value = value } })

        // Same wiring as the positive banner, but bound to negativeBannerState, with a leading
        // icon. Both banners can be visible at once, since each flag is independent.
        PelneTroNegativeBanner(
            message = stringResource(com.brabefen.luna.R.string.failed_to_save_try_again),
            visible = negativeBannerState.value,
            backgroundColor = Color(colorArgb),
            hasLeadingIcon = true,
            onDismiss = remember { { value: Boolean -> negativeBannerState.value = value } })
    }

}
