/*
 * Lays out the siren settings body as one vertically scrolling column of sections: name, settings,
 * notifications, utilities and information. The sections are evenly separated by a theme spacing
 * value. The class holds no state of its own. Each constructor value is passed straight to the
 * section functions, and onDeviceSelected goes to both the settings and the notifications
 * sections.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.brabefen.luna.alarms.VolumeOption
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.Siren
import com.pelnetro.design.theme.MainTheme

class SirenSettingsScaffoldContent(
    private val siren: Siren,
    private val onDeviceNameClick: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onDeviceSelected: (AlarmDevice) -> Unit,
    private val onVolumeOptionSelected: (VolumeOption) -> Unit,
    private val onUtilityOneClick: () -> Unit,
    private val onUtilityTwoClick: () -> Unit,
    private val onInformationOneClick: () -> Unit,
    private val onInformationTwoClick: () -> Unit,
    private val onInformationThreeClick: () -> Unit
) {

    @Composable
    fun Content(paddingValues: PaddingValues) {
        // Padding is applied first so the scaffold's insets shrink the area before it fills and
        // scrolls. The scroll state is remembered across recompositions.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
            horizontalAlignment = Alignment.Start
        ) {
            // Sections appear top to bottom in call order, so reordering these calls reorders the
            // screen.
            deviceName(siren, onDeviceNameClick)
            deviceSettings(
                model,
                siren,
                onDeviceSelected,
                onVolumeOptionSelected
            )
            deviceNotifications(
                model,
                siren,
                onDeviceSelected
            )
            deviceUtilities(onUtilityOneClick, onUtilityTwoClick)
            // batteryResources is read from the view model on each composition.
            deviceInformation(
                siren,
                onInformationOneClick,
                onInformationTwoClick,
                onInformationThreeClick,
                model.batteryResources
            )
        }
    }

}
