/*
 * Builds the three clickable options of the dashboard's modal bottom sheet inside a Compose
 * column. The first two start an activity from the host fragment, passing its system and house
 * ids, and all three then hide the sheet. Hiding is a suspending call, so each click launches it
 * as a coroutine on the supplied scope.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.dashboard.WindowActuatorAddDevicesActivity
import com.brabefen.luna.windowactuators.group.NewWindowGroupActivity
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This class contains the content that will appear within the modal bottom sheet of the window actuator dashboard.
 */
class BottomSheetContent constructor(private val fragment: WindowActuatorFragment, private val scope: CoroutineScope, private val state: ModalBottomSheetState) {

    /**
     * An extension on ColumnScope, so it can only be called inside a Column's content lambda,
     * where the three texts stack vertically.
     */
    @Composable
    fun ColumnScope.content() {
        PelneTroParagraphLargeText(modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .clickable(
                onClick = {
                    fragment.startActivity(NewWindowGroupActivity.createIntent(fragment.requireActivity(), fragment.systemId, fragment.houseId))
                    scope.launch {
                        // Launched after startActivity returns, so the click handler does not wait
                        // for the hide animation.
                        state.hide()
                    }
                }
            ), text = stringResource(id = R.string.wa_dashboard_sheet_create_window_group))

        // Arguments go houseId then systemId, the reverse of the order passed to
        // NewWindowGroupActivity above.
        PelneTroParagraphLargeText(modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .clickable(
                onClick = {
                    fragment.startActivity(WindowActuatorAddDevicesActivity.createIntent(fragment.requireActivity(), fragment.houseId, fragment.systemId))
                    scope.launch {
                        state.hide()
                    }
                }
            ), text = stringResource(id = R.string.wa_dashboard_sheet_add_new_devices))

        // Cancel only dismisses the sheet and starts nothing.
        PelneTroParagraphLargeText(modifier = Modifier
            .padding(MainTheme.dimens.spacing16)
            .clickable(
                onClick = {
                    scope.launch {
                        state.hide()
                    }
                }
            ), text = stringResource(id = R.string.all_cancel))
    }
}
