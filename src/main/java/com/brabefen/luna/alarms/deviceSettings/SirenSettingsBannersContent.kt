/*
 * Builds the siren settings screen: a scaffold with a top bar and a settings body, with two
 * banners overlaid inside one Box. The callbacks and view model passed to the constructor go
 * unchanged to SirenSettingsScaffoldContent. Each banner's visibility comes from one of the two
 * MutableState flags. Each banner's dismiss handler gets that same flag and writes a Boolean back
 * into it. Whoever shares those state objects therefore controls the banners.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Siren
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

class SirenSettingsBannersContent(
    private val bannerColor: Int,
    private val onBackClick: () -> Unit,
    private val siren: Siren,
    private val onDeviceNameClick: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onDeviceSelected: (AlarmDevice) -> Unit,
    private val onVolumeOptionSelected: (VolumeOption) -> Unit,
    private val onUtilityOneClick: () -> Unit,
    private val onUtilityTwoClick: () -> Unit,
    private val onInformationOneClick: () -> Unit,
    private val onInformationTwoClick: () -> Unit,
    private val onInformationThreeClick: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val menuOpenState: MutableState<Boolean>
) {

    @Composable
    fun Content() {
        // Box draws its children in order, so both banners are painted after the scaffold and
        // appear on top of it, anchored at the top start.
        Box(contentAlignment = Alignment.TopStart) {
            // The Scaffold hands its inner padding to content as it. That padding is forwarded so
            // the body is not hidden under the top bar.
            Scaffold(
                topBar = { SettingsTopBarContent(onBackClick)() },
                content = {
                    SirenSettingsScaffoldContent(
                        siren,
                        onDeviceNameClick,
                        model,
                        onDeviceSelected,
                        onVolumeOptionSelected,
                        onUtilityOneClick,
                        onUtilityTwoClick,
                        onInformationOneClick,
                        onInformationTwoClick,
                        onInformationThreeClick
                    ).Content(paddingValues = it)
                }
            )

            // Reading loadingState.value during composition makes this recompose when the flag
            // changes. remember keeps a single toggle instance across recompositions.
            PelneTroPositiveBanner(
                message = stringResource(R.string.disconnected),
                visible = loadingState.value,
                backgroundColor = Color(bannerColor),
                onDismiss = remember { SirenDisconnectedBannerToggle(loadingState) }
            )

            // Visible while menuOpenState is true, using the same background colour as the banner
            // above.
            PelneTroNegativeBanner(
                message = stringResource(R.string.failed_to_save_try_again),
                visible = menuOpenState.value,
                backgroundColor = Color(bannerColor),
                onDismiss = remember { SirenFailedBannerToggle(menuOpenState) }
            )
        }
    }

}
