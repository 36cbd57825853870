package com.brabefen.luna.alarms.armDisarm

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the dashboard's composition reads of its held states, and the actions of its bottom
 * sheet: the sheet opens and closes in the composition's scope, and its two entries close it
 * before leaving for area creation or for inviting a person.
 */
@OptIn(ExperimentalMaterialApi::class)
object AlarmDashboardViewStateReader {

    fun viewState(state: State<AlarmDashboardViewState>): AlarmDashboardViewState = state.value

    fun bannerState(state: State<DynamicBannerViewState>): DynamicBannerViewState = state.value

    fun toggleSheet(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
        scope.launch {
            if (sheetState.isVisible) sheetState.hide() else sheetState.show()
        }
    }

    fun createAreaClicked(fragment: AlarmDashboardFragment, scope: CoroutineScope, sheetState: ModalBottomSheetState) {
        scope.launch {
            sheetState.hide()
            fragment.openDeviceSettingsAlt()
        }
    }

    fun addUserClicked(fragment: AlarmDashboardFragment, scope: CoroutineScope, sheetState: ModalBottomSheetState) {
        scope.launch {
            sheetState.hide()
            fragment.openInvitePerson()
        }
    }
}
