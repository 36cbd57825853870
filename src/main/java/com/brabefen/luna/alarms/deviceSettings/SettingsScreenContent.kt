/*
 * Lays out the device settings body as one vertically scrolling column inside caller-supplied
 * padding. The keypad and view model are shared by several sections, while each of the eight
 * callbacks is routed only to the section that uses it; the class keeps nothing beyond its
 * constructor values.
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
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmKeypad
import com.pelnetro.design.theme.MainTheme

class SettingsScreenContent(
    private val keypad: AlarmKeypad,
    private val onBack: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onDeviceSelected: (AlarmDevice) -> Unit,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val onFirstBatteryAction: () -> Unit,
    private val onSecondBatteryAction: () -> Unit,
    private val onThirdBatteryAction: () -> Unit,
    private val onFourthBatteryAction: () -> Unit
) {
    @Composable
    fun content(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize and verticalScroll, so the scroll area sits inside the
        // given insets; rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
            horizontalAlignment = Alignment.Start
        ) {
            // Sections appear top to bottom in call order, spaced by spacing28.
            KeypadInfo(keypad, onBack)
            // Both device sections get the same onDeviceSelected callback.
            AlarmDevicesSection(model, keypad, onDeviceSelected)
            KeypadDevicesSection(model, keypad, onDeviceSelected)
            ActionsSection(onFirstAction, onSecondAction)
            // Battery resources come from the view model, not the keypad.
            BatterySection(
                keypad,
                onFirstBatteryAction,
                onSecondBatteryAction,
                onThirdBatteryAction,
                onFourthBatteryAction,
                model.batteryResources
            )
        }
    }
}
