/*
 * Lays out the smoke sensor settings as one vertically scrolling column of sections. The object is
 * itself the scaffold's content lambda: it is built with the sensor, the view model, the callbacks
 * and a boolean state, then invoked with the scaffold's inner padding. Sections appear top to
 * bottom as header, details, actions, an optional alert banner and the battery row.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.SmokeSensor
import com.pelnetro.design.theme.MainTheme

/*
 * Scrollable settings column shown as the scaffold content.
 */
class SmokeSensorColumnContent(
    private val sensor: SmokeSensor,
    private val onDetails: () -> Unit,
    private val model: AlarmDeviceSettingsViewModel,
    private val onSelect: (AlarmDevice) -> Unit,
    private val onActionA: () -> Unit,
    private val onActionB: () -> Unit,
    private val alertVisible: Boolean,
    private val onAlertDismiss: () -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: () -> Unit,
    private val onAction7: () -> Unit,
    private val state: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(it: PaddingValues) {

        // Padding comes before fillMaxSize and verticalScroll, so the inset from the top bar stays
        // outside the scrolling area; rememberScrollState keeps the scroll position across
        // recompositions.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing28),
            horizontalAlignment = Alignment.Start
        ) {

            SmokeSensorHeader(sensor, onDetails)

            SmokeSensorDetails(model, sensor, onSelect)

            SmokeSensorActions(onActionA, onActionB)

            // The banner is composed only when isAlertVisible accepts state; alertVisible is a
            // separate value handed to the banner itself.
            if (isAlertVisible(state)) {
                SmokeSensorAlertBanner(alertVisible, onAlertDismiss)
            }

            // The battery row gets three callbacks plus the view model's batteryResources, while
            // the details section receives the whole model.
            SmokeSensorBatteryRow(
                sensor,
                onAction5,
                onAction6,
                onAction7,
                model.batteryResources
            )
        }
    }
}
