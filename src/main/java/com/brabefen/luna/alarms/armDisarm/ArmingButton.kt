/*
 * Draws one circular arm-mode button whose ring, icon size, label and overlays all follow from its
 * IconType and ArmIconState. Taps register only in the ENABLED state. For any mode except DISARM,
 * a tap opens the add-sensors dialog when there are no sensors; otherwise it calls updateArmState
 * and gives haptic feedback. The caller holds all state and supplies countdownProgress, which is
 * shown only while ARMING.
 */
package com.brabefen.luna.alarms.armDisarm

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ArmingButton(
    iconType: IconType,
    iconState: ArmIconState,
    hasSensors: Boolean,
    updateArmState: () -> Unit,
    showAddSensorsDialog: () -> Unit,
    countdownProgress: Float
) {

    // Remembered so the same source survives recomposition; it is paired with indication = null
    // below, so taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val view = LocalView.current

    // Read into locals here so the Canvas onDraw lambda below uses plain color values.
    val primaryInverseColor = MainTheme.colors.contentInverseSecondary
    val dividerColor = MainTheme.colors.borderDivider
    val disabledContentColor = MainTheme.colors.contentDisabled
    val primaryContentColor = MainTheme.colors.contentPrimary

    val icon = when (iconType) {
        IconType.DISARM -> Icons.SHIELD_DISARM
        IconType.AWAY -> Icons.SHIELD_AWAY
        IconType.HOME -> Icons.SHIELD_HOME
    }

    val labelText = when (iconType) {
        IconType.DISARM -> {
            // Only DISARM changes wording by state: the highlighted button shows the disarmed
            // string, and every other state shows the disarm string.
            if (iconState == ArmIconState.HIGHLIGHTED) stringResource(id = R.string.disarmed_label)
            else stringResource(id = R.string.disarm_label)
        }

        IconType.AWAY -> stringResource(id = R.string.away_label)
        IconType.HOME -> stringResource(id = R.string.home_label)
    }

    // A button that is still arming or loading counts as selected, so it is drawn at the large
    // sizes: a 96 ring and 64 icon instead of 80 and 48.
    val isSelected = iconState == ArmIconState.HIGHLIGHTED
            || iconState == ArmIconState.ARMING
            || iconState == ArmIconState.LOADING

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = iconState == ArmIconState.ENABLED,
                ) {
                    // Sensors are needed only to arm, so DISARM always goes through. Haptic
                    // feedback fires only on a state change request, not when the dialog opens.
                    if (!hasSensors && iconType != IconType.DISARM) {
                        showAddSensorsDialog()
                    } else {
                        updateArmState()
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    }
                },
            contentAlignment = Alignment.Center
        ) {

            // The ring uses a 4px stroke. Only HIGHLIGHTED gets the inverse color; every other
            // state uses the divider color.
            Canvas(
                modifier = Modifier
                    .size(
                        if (isSelected) MainTheme.dimens.spacing96
                        else MainTheme.dimens.spacing80
                    ),
                onDraw = {
                    drawCircle(
                        color = if (iconState == ArmIconState.HIGHLIGHTED) primaryInverseColor else dividerColor,
                        style = Stroke(width = 4f)
                    )
                },
            )

            // These overlays are declared between the ring and the icon, so Box draws the icon on
            // top of them.
            if (iconState == ArmIconState.ARMING) {
                ArmingCountDownTimer(countdownProgress)
            }

            if (iconState == ArmIconState.LOADING) {
                ArmStateLoadingIndicator()
            }

            PelneTroIcon(
                modifier = Modifier
                    .size(
                        if (isSelected) MainTheme.dimens.spacing64
                        else MainTheme.dimens.spacing48
                    ),
                icon = icon,
                tint = if (iconState == ArmIconState.DISABLED) disabledContentColor else primaryContentColor,
            )
        }

        // Selected buttons get the larger, primary-colored label
        if (isSelected) {
            PelneTroLabelLargeText(
                modifier = Modifier.padding(top = MainTheme.dimens.spacing12),
                text = labelText,
                color = MainTheme.colors.contentPrimary
            )
        } else {
            PelneTroLabelMediumText(
                modifier = Modifier.padding(top = MainTheme.dimens.spacing12),
                text = labelText,
                color = MainTheme.colors.contentSecondary
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun ArmingButtonPreview() {
    // Previews an unselected, tappable AWAY button with sensors present, so a tap here would take
    // the updateArmState path.
    ArmingButton(
        iconType = IconType.AWAY,
        iconState = ArmIconState.ENABLED,
        hasSensors = true,
        updateArmState = {},
        showAddSensorsDialog = {},
        countdownProgress = 0f
    )
}
