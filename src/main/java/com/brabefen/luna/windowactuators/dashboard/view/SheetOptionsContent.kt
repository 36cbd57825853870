/*
 * Builds the rows of a bottom sheet, each a padded text that is clickable. Each click handler is
 * an action object built from the shared scope, sheet state and fragment. The labels come from
 * string resources, and the last row, labelled all_cancel, takes the hide action.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

class SheetOptionsContent(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val fragment: WindowActuatorFragment
) {

    /**
     * As a ColumnScope extension, it can only be called inside a Column, which stacks the rows
     * vertically.
     */
    @Composable
    fun ColumnScope.Content() {

        PelneTroParagraphLargeText(
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .fillMaxWidth()
                .clickable(onClick = WindowActuatorAddDeviceAction(
                    scope = scope,
                    sheetState = sheetState,
                    fragment = fragment
                )
                ),
            text = stringResource(id = R.string.wa_dashboard_sheet_scan_qr_code)
        )
        PelneTroParagraphLargeText(
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .fillMaxWidth()
                .clickable(onClick = WindowActuatorAddDevicesAction(
                    fragment = fragment,
                    scope = scope,
                    sheetState = sheetState
                )
                ),
            text = stringResource(id = R.string.wa_dashboard_sheet_window_actuator_devices)
        )

        // Unlike the rows above, this row has no fillMaxWidth, so its click area covers only the
        // text and its padding.
        PelneTroParagraphLargeText(
            modifier = Modifier
                .padding(MainTheme.dimens.spacing16)
                .clickable(
                    onClick = WindowActuatorHideAction(
                        scope = scope,
                        sheetState = sheetState
                    )
                ),
            text = stringResource(id = R.string.all_cancel)
        )
    }
}
