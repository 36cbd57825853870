/*
 * Draws the arm-action and security-area picker for a schedule from values fixed at construction.
 * First comes a heading and three radio items for disarm, partial arm and full arm. Then a second
 * heading and one checkbox item for each entry in areas. Every click only reports the choice to
 * AlarmSchedulesViewModel. The shown marks change only when a new instance is built from updated
 * request and selectedAreaIds.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.listItem.PelneTroCompactCheckboxItem
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

class ArmStateOptionsContent(
    private val request: ArmStateRequest?,
    private val areas: List<SecurityArea>,
    private val viewModel: AlarmSchedulesViewModel,
    private val selectedAreaIds: Set<String>
) {
    /**
     * Called like a function and emits its items in fixed order: actions first, then areas.
     */
    @Composable
    operator fun invoke(
        dynamicBodyScope: ColumnScope,
    ) {
        PelneTroVerticalSpacer24()
        PelneTroParagraphMediumText(
            text = stringResource(id = R.string.scheduling_choose_alarm_action),
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
        )

        PelneTroVerticalSpacer16()
        val disArmLabel = stringResource(id = R.string.disarm_label)
        // A radio item is checked only when request equals its action, so a null request leaves
        // all three unchecked. Clicking one calls setAction and changes nothing locally.
        PelneTroCompactRadioItem(
            title = disArmLabel,
            imageVector = Icons.SHIELD_DISARM.resId,
            checked = request == ArmStateRequest.DISARM,
            onClick = { viewModel.setAction(ArmStateRequest.DISARM) })

        val homeArmLabel = stringResource(id = R.string.home_arm_label)
        PelneTroCompactRadioItem(
            title = homeArmLabel,
            imageVector = Icons.SHIELD_HOME.resId,
            checked = request == ArmStateRequest.PARTIAL_ARM,
            onClick = { viewModel.setAction(ArmStateRequest.PARTIAL_ARM) })

        val awayArmLabel = stringResource(id = R.string.away_arm_label)
        PelneTroCompactRadioItem(
            title = awayArmLabel,
            imageVector = Icons.SHIELD_AWAY.resId,
            checked = request == ArmStateRequest.FULL_ARM,
            onClick = { viewModel.setAction(ArmStateRequest.FULL_ARM) })

        PelneTroVerticalSpacer24()
        PelneTroParagraphMediumText(
            text = stringResource(id = R.string.scheduling_choose_which_security_areas),
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
        )
        PelneTroVerticalSpacer16()

        // One checkbox per area, checked when its areaId is in selectedAreaIds. The flag passed to
        // selectArea is false when the callback's state is CHECKED and true for any other state.
        areas.forEach { area ->

            val isChecked = selectedAreaIds.contains(area.areaId)
            PelneTroCompactCheckboxItem(
                title = area.name,
                imageVector = Icons.SHIELD_AREA.resId,
                state = isChecked.toCheckBoxState(),
                onClick = { viewModel.selectArea(area, it != CheckboxState.CHECKED) }
            )
        }
    }
}
