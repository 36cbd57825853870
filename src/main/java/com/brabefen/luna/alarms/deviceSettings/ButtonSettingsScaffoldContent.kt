/*
 * Builds the whole button-settings screen: a Scaffold whose top bar carries the back callback and
 * whose body is a ButtonSettingsColumnContent built from the same constructor arguments, with two
 * banners layered over it. The positive banner shows the disconnected message while
 * syncInProgressState is true. The negative banner shows the save-failure message while
 * backHandlerState reports enabled. Each banner's dismiss callback writes its Boolean back into
 * the state that banner reads, so the banner and its state stay in step, while cameraPresentState
 * is passed straight through to the column.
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
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Button
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

internal class ButtonSettingsScaffoldContent(
    private val bannerColor: Int,
    private val onBackClick: () -> Unit,
    private val button: Button,
    private val onDeviceNameClick: () -> Unit,
    private val onDeviceSettingsClick: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onNotificationsClick: (AlarmDevice) -> Unit,
    private val onUtilityClick1: () -> Unit,
    private val onUtilityClick2: () -> Unit,
    private val onUtilityClick3: () -> Unit,
    private val integrationsEnabled: Boolean,
    private val onIntegrationsClick: () -> Unit,
    private val onInformationClick1: () -> Unit,
    private val onInformationClick2: () -> Unit,
    private val onInformationClick3: () -> Unit,
    private val cameraPresentState: MutableState<Boolean>,
    private val syncInProgressState: MutableState<Boolean>,
    private val backHandlerState: MutableState<Boolean>,
) {

    @Composable
    fun Content() {
        // A Box stacks its children in order, so the banners declared after the Scaffold draw on
        // top of it, anchored at the top start corner.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // The column object is rebuilt on each recomposition of the content lambda; it only
            // holds references, and its scroll state is remembered in the composition.
            Scaffold(
                topBar = {
                    TopBarComposable(
                        onBack = onBackClick
                    )
                },
                content = { paddingValues ->
                    ButtonSettingsColumnContent(
                        button = button,
                        onDeviceNameClick = onDeviceNameClick,
                        onDeviceSettingsClick = onDeviceSettingsClick,
                        model = model,
                        onNotificationsClick = onNotificationsClick,
                        onUtilityClick1 = onUtilityClick1,
                        onUtilityClick2 = onUtilityClick2,
                        onUtilityClick3 = onUtilityClick3,
                        integrationsEnabled = integrationsEnabled,
                        onIntegrationsClick = onIntegrationsClick,
                        onInformationClick1 = onInformationClick1,
                        onInformationClick2 = onInformationClick2,
                        onInformationClick3 = onInformationClick3,
                        cameraPresentState = cameraPresentState
                    ).ColumnContent(paddingValues = paddingValues)
                }
            )

            val disconnectedMessage = stringResource(R.string.disconnected)
            // Color(Int) reads bannerColor as a packed ARGB value. The dismiss setter is
            // remembered without keys, so it keeps writing to the state object captured in the
            // first composition.
            PelneTroPositiveBanner(
                message = disconnectedMessage,
                visible = syncInProgressState.value,
                backgroundColor = Color(bannerColor),
                onDismiss = remember { PositiveBannerStateSetter(syncInProgressState) }
            )

            val failText = stringResource(R.string.failed_to_save_try_again)
            // Visibility comes from backHandlerState, and the dismiss setter writes through
            // setBackHandlerEnabled on that same state.
            PelneTroNegativeBanner(
                message = failText,
                visible = backHandlerState.getBackHandlerEnabled(),
                backgroundColor = Color(bannerColor),
                onDismiss = remember { NegativeBannerStateSetter(backHandlerState) }
            )
        }
    }
}
