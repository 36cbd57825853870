/*
 * Builds the screen by stacking a scaffold and two banners inside a Box, so the later banners draw
 * above the scaffold. Each banner's visibility reads one MutableState, and its dismiss callback
 * writes to that same state. The first state is passed on to the settings column. Callers
 * construct this class with all callbacks and states, then call Content from composition.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.SmokeSensor
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner

/*
 * Smoke sensor settings screen: the scaffold with the settings column, overlaid by the
 * "disconnected" and "failed to save" banners.
 */
class SmokeSensorSettingsBody(
    private val color: Int,
    private val onBack: () -> Unit,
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
    private val state: MutableState<Boolean>,
    private val state2: MutableState<Boolean>,
    private val state3: MutableState<Boolean>
) {

    /**
     * Reading state2.value and state3.value here makes a change to either state recompose this
     * function, which shows or hides the matching banner.
     */
    @Composable
    fun Content() {

        Box {

            // The top bar is a SmokeSensorScaffoldContent built from onBack. On each recomposition
            // the body builds a fresh SmokeSensorColumnContent and invokes it at once with the
            // scaffold's padding.
            Scaffold(
                topBar = SmokeSensorScaffoldContent(onBack),
            ) { it ->
                SmokeSensorColumnContent(
                    sensor, onDetails, model, onSelect, onActionA, onActionB,
                    alertVisible, onAlertDismiss, onAction5, onAction6, onAction7, state
                )(it)
            }

            PelneTroPositiveBanner(
                message = stringResource(R.string.disconnected),
                visible = state2.value,
                backgroundColor = Color(color),
                hasLeadingIcon = true,
                onDismiss = remember {
                    // remember without keys keeps one setter instance across recompositions, and
                    // that instance keeps the state2 it captured first.
                    SmokeSensorStateSetter(
                        state2
                    )
                },
            )

            PelneTroNegativeBanner(
                message = stringResource(R.string.failed_to_save_try_again),
                visible = state3.value,
                backgroundColor = Color(color),
                hasLeadingIcon = true,
                onDismiss = remember {
                    // This follows the same pattern for the save-failure banner, paired with
                    // state3; both banners share the background colour made from the color int as
                    // ARGB.
                    SmokeSensorAlertSetter(
                        state3
                    )
                },
            )
        }
    }
}
