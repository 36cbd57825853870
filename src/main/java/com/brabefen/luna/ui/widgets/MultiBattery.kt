/*
 * Draws a centred row of two battery indicators: the secondary battery on the left with small
 * icons, then a fixed spacer, then the primary battery on the right with large icons. Each battery
 * type picks an icon and a tint. Full and medium are black, low and critical are red, and unknown
 * is gray with a localized unknown label in place of the caller's text. BatteryView draws each
 * icon and its label, and setComposeViewToLockFragment lets view-based code host the row inside a
 * ComposeView.
 */
package com.brabefen.luna.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.black
import com.pelnetro.design.theme.gray300
import com.pelnetro.design.theme.red400

@Composable
fun MultiBattery(
    primaryBatteryType: PrimaryBatteryType,
    primaryBatteryText: String,
    secondaryBatteryType: SecondaryBatteryType,
    secondaryBatteryText: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The secondary battery is emitted first, so it sits to the left of the primary one. For
        // UNKNOWN, secondaryBatteryText is not shown.
        when (secondaryBatteryType) {
            SecondaryBatteryType.FULL, SecondaryBatteryType.MEDIUM -> {
                BatteryView(
                    if (secondaryBatteryType == SecondaryBatteryType.FULL) Icons.BATTERY_SMALL_FULL
                    else Icons.BATTERY_SMALL_MEDIUM,
                    black, secondaryBatteryText
                )
            }

            SecondaryBatteryType.LOW, SecondaryBatteryType.CRITICAL -> {
                BatteryView(
                    if (secondaryBatteryType == SecondaryBatteryType.LOW) Icons.BATTERY_SMALL_LOW
                    else Icons.BATTERY_SMALL_CRITICAL,
                    red400, secondaryBatteryText
                )
            }

            SecondaryBatteryType.UNKNOWN -> {
                BatteryView(
                    Icons.BATTERY_SMALL_UNKNOWN,
                    gray300, stringResource(R.string.subscription_unknown)
                )
            }
        }
        Spacer(Modifier.width(MainTheme.dimens.spacing24))
        when (primaryBatteryType) {
            PrimaryBatteryType.FULL, PrimaryBatteryType.MEDIUM -> {
                BatteryView(
                    if (primaryBatteryType == PrimaryBatteryType.FULL) Icons.BATTERY_LARGE_FULL
                    else Icons.BATTERY_LARGE_MEDIUM,
                    black, primaryBatteryText
                )
            }

            PrimaryBatteryType.LOW, PrimaryBatteryType.CRITICAL -> {
                BatteryView(
                    if (primaryBatteryType == PrimaryBatteryType.LOW) Icons.BATTERY_LARGE_LOW
                    else Icons.BATTERY_LARGE_CRITICAL,
                    red400, primaryBatteryText
                )
            }

            PrimaryBatteryType.UNKNOWN -> {
                // Unlike the secondary branch, an unknown primary battery uses the error icon
                // rather than an "unknown" variant of its size.
                BatteryView(Icons.BATTERY_ERROR, gray300, stringResource(R.string.subscription_unknown))
            }
        }
    }
}

@Composable
private fun BatteryView(icon: Icons, color: Color, text: String) {
    PelneTroIcon(
        modifier = Modifier.size(MainTheme.dimens.spacing32),
        icon = icon,
        tint = color,
    )
    Spacer(Modifier.width(MainTheme.dimens.spacing8))
    PelneTroLabelSmallText(text = text, color = color)
}

@Preview
@Composable
fun previewBatteryView() {
    // Shows both batteries full at 100% for the design preview only.
    MultiBattery(PrimaryBatteryType.FULL, "100%", SecondaryBatteryType.FULL, "100%")
}

fun setComposeViewToLockFragment(
    composeView: ComposeView,
    primaryBatteryType: PrimaryBatteryType,
    primaryBatteryText: String,
    secondaryBatteryType: SecondaryBatteryType,
    secondaryBatteryText: String
) {
    // setContent replaces any earlier composition, so calling this again with new states redraws
    // the row with those values.
    composeView.setContent {
        MultiBattery(primaryBatteryType, primaryBatteryText, secondaryBatteryType, secondaryBatteryText)
    }
}
