/*
 * Shows two tooltips one after the other over a full-size box, each controlled by its own
 * remembered Boolean state. The first starts visible and the second hidden. Dismissing the first
 * hides it and shows the second, and dismissing the second leaves nothing shown. The state lives
 * only while this composable stays in composition, so the sequence restarts if it is composed
 * again. The private helpers only read or write a MutableState's value.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.ui.widgets.ArrowPosition
import com.brabefen.luna.ui.widgets.Tooltip
import com.pelnetro.design.theme.MainTheme

@Composable
fun AreasTooltip() {
    // Starts true so the first tooltip appears at once; remember keeps the value across
    // recompositions.
    val firstTooltipShown = remember {
        mutableStateOf(true)
    }

    val secondTooltipShown = remember {
        mutableStateOf(false)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Dismissing the first tooltip shows the second one
        if (isFirstTooltipShown(firstTooltipShown)) {
            // Padded and pushed 110dp down from the top-start corner, with its arrow at the far
            // end.
            Tooltip(
                Modifier
                    .padding(MainTheme.dimens.spacing16)
                    .offset(y = 110.dp),
                stringResource(R.string.alarm_arm_disarm_first_tooltip),
                ArrowPosition.FAR_END,
                {
                    setFirstTooltipShown(firstTooltipShown, false)
                    // Both flags change in the same callback, so the next recomposition draws only
                    // the second tooltip.
                    setSecondTooltipShown(secondTooltipShown, true)
                },
                TextAlign.Start
            )
        }

        if (isSecondTooltipShown(secondTooltipShown)) {
            Tooltip(
                Modifier
                    .align(Alignment.Center)
                    .offset(y = 80.dp),
                stringResource(R.string.alarm_arm_disarm_second_tooltip),
                ArrowPosition.MIDDLE,
                {
                    // Neither state is set back to true anywhere here, so no tooltip shows after
                    // this.
                    setSecondTooltipShown(secondTooltipShown, false)
                },
                TextAlign.Start
            )
        }
    }
}

private fun isFirstTooltipShown(state: MutableState<Boolean>) = state.value
private fun setFirstTooltipShown(state: MutableState<Boolean>, isShown: Boolean) {
    state.value = isShown
}

private fun isSecondTooltipShown(state: MutableState<Boolean>) = state.value
private fun setSecondTooltipShown(state: MutableState<Boolean>, isShown: Boolean) {
    state.value = isShown
}
