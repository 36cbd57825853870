/*
 * Shows a screen listing alarm devices that have pending over-the-air updates, with a bottom dock
 * offering "install updates" and "update later" actions that only call back to the caller.
 * OTAUpdatesAvailableScreen puts the shared top bar AvailableTitleLambda over a body made of a
 * description paragraph followed by a lazy list of devices. When at least one device needs user
 * interaction, InformationalBox is added as the final list entry to explain what to do. The screen
 * holds no state of its own, so what it shows depends only on devicesToUpdate. The three previews
 * cover an empty list, a list without interaction flags and a list with them.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Devices are drawn in the order given, and onInstallUpdate and onUpdateLater run only when their
 * buttons are clicked.
 */
@Composable
fun OTAUpdatesAvailableScreen(
    devicesToUpdate: List<AlarmDeviceToUpdate>,
    onInstallUpdate: () -> Unit,
    onUpdateLater: () -> Unit,
) {
    Surface {
        // The Scaffold hands its bar insets in as innerPadding, and the Column below applies them
        // so the description and list do not sit under the top bar or the button dock.
        Scaffold(
            topBar = AvailableTitleLambda,
            bottomBar = {
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.ota_update_available_action_install_updates),
                            onClick = onInstallUpdate
                        )
                    },
                    botButton = {
                        PelneTroTertiaryButton(
                            text = stringResource(id = R.string.ota_update_common_update_later),
                            onClick = onUpdateLater,
                        )
                    }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only horizontal padding is set here, so the text starts at the same inset as the
                // list rows below it.
                PelneTroParagraphMediumText(
                    text = stringResource(id = R.string.ota_update_available_description),
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
                )
                PelneTroVerticalSpacer16()

                LazyColumn {
                    // No key is passed, so rows are tracked by position and a reordered list
                    // recomposes by index. A device with requiresInteraction set gets the info
                    // icon tinted contentPrimary, and every other row passes null for both icon
                    // and tint.
                    items(devicesToUpdate) { device ->
                        PelneTroCompactItem(
                            title = when (device.type) {
                                // Alarm hubs show a localized fixed label instead of their stored
                                // name, and every other type shows device.name unchanged.
                                AAEDeviceType.ALARM_HUB -> stringResource(R.string.device_name_alarm_hub)
                                else -> device.name
                            },
                            iconRes = if (device.requiresInteraction) Icons.INFO_CIRCLE.resId else null,
                            iconTint = if (device.requiresInteraction) MainTheme.colors.contentPrimary else null
                        )
                    }
                    // The box is added at most once, after the last device row, and only if some
                    // device needs interaction. An empty list therefore shows neither rows nor
                    // box, and a list of five devices with two flagged still shows a single box.
                    if (devicesToUpdate.any { it.requiresInteraction })
                        item {
                            InformationalBox()
                        }
                }
            }
        }
    }
}

/**
 * Padding comes before clip and background, so the outer 16 margin stays outside the rounded grey
 * panel, and fillMaxWidth then stretches the panel across the width left inside that margin.
 */
@Composable
fun InformationalBox() {
    Row(
        modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .clip(RoundedCornerShape(MainTheme.dimens.spacing8))
            .background(MainTheme.colors.backgroundDisabled)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        PelneTroIcon(
            icon = Icons.INFO_CIRCLE,
            modifier = Modifier.padding(MainTheme.dimens.spacing16)
        )
        // The start edge is left unpadded because the icon's own padding already provides the gap
        // between icon and text.
        PelneTroParagraphSmallText(
            text = stringResource(id = R.string.ota_interaction_instructions),
            modifier = Modifier
                .padding(
                    top = MainTheme.dimens.spacing16,
                    bottom = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16
                )
        )
    }
}

/**
 * With no devices, only the description, the top bar and the two buttons are drawn.
 */
@Preview
@Composable
fun OTAUpdatesAvailableScreenEmptyPreview() {
    OTAUpdatesAvailableScreen(
        emptyList(),
        onInstallUpdate = {},
        onUpdateLater = {}
    )
}

/**
 * None of these devices passes requiresInteraction, so each takes the default of
 * AlarmDeviceToUpdate.
 */
@Preview
@Composable
fun OTAUpdatesAvailableScreenNoInfoPreview() {
    OTAUpdatesAvailableScreen(
        listOf(
            AlarmDeviceToUpdate(
                id = "123",
                name = "Contact",
                type = AAEDeviceType.OUTDOOR_CONTACT
            ),
            AlarmDeviceToUpdate(
                id = "456",
                name = "Contact 2",
                type = AAEDeviceType.OUTDOOR_CONTACT
            ),
            AlarmDeviceToUpdate(
                id = "789",
                name = "Keypad",
                type = AAEDeviceType.ALARM_PIR_INDOOR
            ),
            AlarmDeviceToUpdate(
                id = "101112",
                name = "Fob",
                type = AAEDeviceType.ALARM_KEYPAD
            )
        ),
        onInstallUpdate = {},
        onUpdateLater = {}
    )
}

/**
 * Two devices are flagged as requiring interaction, so those rows get the info icon and one
 * InformationalBox follows the list.
 */
@Preview
@Composable
fun OTAUpdatesAvailableScreenInfoPreview() {
    OTAUpdatesAvailableScreen(
        listOf(
            AlarmDeviceToUpdate(
                id = "123",
                name = "Contact",
                type = AAEDeviceType.OUTDOOR_CONTACT
            ),
            AlarmDeviceToUpdate(
                id = "456",
                name = "Contact 2",
                type = AAEDeviceType.OUTDOOR_CONTACT
            ),
            AlarmDeviceToUpdate(
                id = "789",
                name = "Keypad",
                type = AAEDeviceType.ALARM_KEYPAD
            ),
            AlarmDeviceToUpdate(
                id = "101112",
                name = "Fob",
                type = AAEDeviceType.KEYFOB,
                requiresInteraction = true
            ),
            AlarmDeviceToUpdate(
                id = "101112",
                name = "Button",
                type = AAEDeviceType.BUTTON,
                requiresInteraction = true
            )
        ),
        onInstallUpdate = {},
        onUpdateLater = {}
    )
}
