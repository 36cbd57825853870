/*
 * Shows a list of alarm devices whose over-the-air update failed and offers to retry or to
 * postpone. FailedDevicesListScreen holds no state of its own: the caller supplies the failed
 * devices and both click handlers, and the buttons pass clicks straight back through those
 * callbacks. A Scaffold puts a fixed title bar and a two-button dock around a column holding a
 * description and one compact row per device. The two previews render the screen with no devices
 * and with five devices of mixed types.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Try again is the dock's upper, primary action and update later its lower, tertiary one. Both
 * only call the lambdas they are given, so any retry or dismissal logic lives with the caller.
 */
@Composable
fun FailedDevicesListScreen(
    failedUpdates: List<AlarmDeviceToUpdate>,
    onTryAgain: () -> Unit,
    onUpdateLater: () -> Unit
) {
    Surface {
        // The top bar shows the failure title and no back action.
        Scaffold(
            topBar = FailureTitleLambda,
            bottomBar = {
                PelneTroDoubleButtonDock(
                    topButton = {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.try_again),
                            onClick = onTryAgain
                        )
                    },
                    botButton = {
                        PelneTroTertiaryButton(
                            text = stringResource(R.string.ota_update_common_update_later),
                            onClick = onUpdateLater
                        )
                    }
                )
            }
        ) {
            // padding(it) applies the Scaffold's inner padding first, so the content starts below
            // the top bar and ends above the button dock instead of being drawn under them.
            // fillMaxSize then fills the space that is left.
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                PelneTroVerticalSpacer28()
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                    text = stringResource(R.string.ota_update_failure_list_description)
                )

                // Only the description gets horizontal padding of spacing16, and the rows below
                // get none from this column. There are 28 units of space above the description and
                // 20 between it and the list.
                PelneTroVerticalSpacer20()

                LazyColumn {
                    // The items have no key, so Compose tracks each row by its position, and two
                    // devices with the same id still get separate rows. Because contentType is
                    // null for every row, all rows count as one type, and their compositions can
                    // be reused for one another while scrolling.
                    items(
                        count = failedUpdates.size,
                        contentType = { null }
                    ) { index ->
                        val update = failedUpdates[index]
                        // Every row gets the same error icon and tint; failedToUpdate and
                        // requiresInteraction on the item do not change how it is shown.
                        PelneTroCompactItem(
                            title = update.name,
                            iconRes = Icons.EXCLAMATION_CIRCLE.resId,
                            iconTint = MainTheme.colors.error
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun EmptyPreview() {
    // With an empty list the LazyColumn has no items, so only the title, the description and the
    // two buttons appear.
    FailedDevicesListScreen(
        failedUpdates = emptyList(),
        onTryAgain = {},
        onUpdateLater = {}
    )
}

@Preview
@Composable
fun Preview() {
    // Two of the five devices share the id "101112", and each still shows as its own row. Their
    // failedToUpdate and requiresInteraction values differ, but the rows look alike except for
    // their names.
    FailedDevicesListScreen(
        failedUpdates = listOf(
            AlarmDeviceToUpdate(
                "123", "Contact",
                type = AAEDeviceType.OUTDOOR_CONTACT, failedToUpdate = true, requiresInteraction = false
            ),
            AlarmDeviceToUpdate(
                "456",
                "Contact 2",
                failedToUpdate = true,
                type = AAEDeviceType.OUTDOOR_CONTACT,
                requiresInteraction = false
            ),
            AlarmDeviceToUpdate(
                "789",
                "Keypad",
                failedToUpdate = true,
                type = AAEDeviceType.ALARM_KEYPAD,
                requiresInteraction = false
            ),
            AlarmDeviceToUpdate(
                "101112",
                "Fob",
                failedToUpdate = true,
                type = AAEDeviceType.KEYFOB,
                requiresInteraction = true
            ),
            AlarmDeviceToUpdate(
                "101112",
                "Button",
                failedToUpdate = true,
                type = AAEDeviceType.BUTTON,
                requiresInteraction = true
            )
        ),
        onTryAgain = {},
        onUpdateLater = {}
    )
}
