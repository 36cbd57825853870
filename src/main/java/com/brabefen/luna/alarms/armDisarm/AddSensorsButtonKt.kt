/*
 * Renders a full-width, padded secondary button with the add-sensors label, and routes each click
 * through the caller's armed check to either the disarm dialog or device setup. A preview shows
 * the unarmed case with no-op actions.
 */
@file:JvmName("AddSensorsButtonKt")

package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.MainTheme

@Composable
fun AddSensorsButton(
    getIsAlarmArmed: () -> Boolean,
    showDisarmAlarmDialog: () -> Unit,
    startDeviceSetupActivity: () -> Unit
) {
    val modifier = Modifier.fillMaxWidth().padding(MainTheme.dimens.spacing16)
    val label = stringResource(R.string.add_sensors)

    // The armed check runs inside onClick, so each click reads the current state, not the state at
    // composition.
    PelneTroSecondaryButton(
        modifier = modifier,
        text = label,
        onClick = {
            if (getIsAlarmArmed())
                showDisarmAlarmDialog()
            else
                startDeviceSetupActivity()
        },
    )
}

@Preview(showBackground = true)
@Composable
fun AddSensorsButtonPreview() {
    AddSensorsButton({ false }, {}, {})
}
