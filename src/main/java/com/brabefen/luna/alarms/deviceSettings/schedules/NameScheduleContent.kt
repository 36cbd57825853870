/*
 * Renders the schedule naming step, prefilling the name from the pending schedule and driving save
 * and delete through the view model. Saving sets the name and then saves for the hub's house,
 * while the view state adds a spinner during Progress or starts error navigation on a SAVE error.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms.model.actionStringRes
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.Icons

class NameScheduleContent(
    private val viewModel: AlarmSchedulesViewModel,
    private val navController: NavHostController,
    private val pendingSchedule: State<AlarmScheduleData?>,
    private val securityAreas: List<SecurityArea>,
    private val viewState: State<AlarmScheduleViewState>,
    private val isDeleteDialogVisible: MutableState<Boolean>,
    private val hub: AlarmHub
) {

    @Composable
    fun NameInputContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Null when there is no pending schedule or it has no action.
        val selectedSetting: String? =
            pendingSchedule.value?.action?.actionStringRes
                ?.let { stringResource(it) }

        // An empty name is replaced by the action and the area names; a missing one stays empty
        val scheduleName = pendingSchedule.value?.name?.ifEmpty {
            "$selectedSetting ${pendingSchedule.value?.areaIDs?.joinToString { areaID ->
                findSecurityAreaName(securityAreas, areaID)
            }}"
        } ?: ""

        if (viewState.value == AlarmScheduleViewState.Error(AlarmScheduleError.SAVE)) {
            // Keyed on Unit, so the navigation runs once when the SAVE error state enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                SaveErrorNavigationCoroutine(navController).invoke()
            }
        }

        if (viewState.value is AlarmScheduleViewState.Progress) {
            PelneTroProgressSpinnerModal(text = stringResource(id = R.string.saving))
        }

        // Remembered so each recomposition passes the same lambda; it only raises the dialog flag
        // and does no deletion here.
        val onRightButtonClicked: () -> Unit = remember { { isDeleteDialogVisible.value = true } }

        // The name is set before saving so the saved schedule carries the entered text. The delete
        // icon appears only in edit mode.
        NameInputScreen(
            title = stringResource(R.string.alarm_schedule_title),
            subTitle = stringResource(R.string.name_schedule),
            onPrimaryButtonClicked = { enteredText ->
                viewModel.setName(enteredText)
                viewModel.savePendingSchedule(hub.houseId)
            },
            onBackPressed = {
                navController.popBackStack()
            },
            primaryButtonText = stringResource(R.string.all_save),
            actionIconRes = if (viewModel.editMode) Icons.DELETE.resId else null,
            onActionClick = onRightButtonClicked,
            defaultName = scheduleName
        )
    }

    companion object {
        /**
         * Returns the first matching area's name, or the raw ID when none matches. For example,
         * IDs [a1, a2] with only a1 named Garage join to "Garage, a2" after the action text in the
         * default name.
         */
        fun findSecurityAreaName(securityAreas: List<SecurityArea>, areaId: String): String {
            val area = securityAreas.firstOrNull { it.areaId == areaId }
            return area?.name ?: areaId
        }
    }
}
