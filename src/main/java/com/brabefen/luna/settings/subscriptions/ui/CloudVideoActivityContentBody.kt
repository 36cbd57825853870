/*
 * Draws a screen body from one CloudVideoActivityUiState: a tappable date row, a divider, and then
 * a loading view, an empty view or a lazy list of cloud events. The caller-owned showDatePicker
 * flag ties the parts together. The date row sets the flag to true. The bottom sheet shows only
 * while the flag is true and dates exist. The sheet's dismiss, or DatePickerSheetContent, can set
 * the flag back to false. When the state holds an expired subscription, an alert draws over the
 * content and sends its buttons to onSubscribeClick or onAlertDismiss.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityUiState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The state is a constructor val, so every render shows the snapshot given at construction, and
 * new state needs a new instance. Writing to showDatePicker here recomposes everything that reads
 * it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class CloudVideoActivityContentBody(
    private val state: CloudVideoActivityUiState,
    private val sheetState: SheetState,
    private val showDatePicker: MutableState<Boolean>,
    private val onCloudEventClick: (String, Long) -> Unit,
    private val onAlertDismiss: () -> Unit,
    private val onSubscribeClick: (String) -> Unit,
    private val onDateSelect: (String) -> Unit
) {
    /**
     * innerPadding is applied before fillMaxSize, so the box fills only the space left inside that
     * padding.
     */
    @Composable
    fun renderContent(innerPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before clickable, so the padded margin is outside the tap area,
                // while the text and chevron both open the picker.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(
                            start = MainTheme.dimens.spacing20,
                            top = MainTheme.dimens.spacing16
                        )
                        .clickable(onClick = { showDatePicker.value = true })
                ) {
                    PelneTroLabelMediumText(
                        text = state.selectTime,
                        modifier = Modifier.padding(end = MainTheme.dimens.spacing8)
                    )
                    PelneTroIcon(icon = Icons.CHEVRON_DOWN)
                }
                Divider(
                    modifier = Modifier.padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing8,
                        end = MainTheme.dimens.spacing16,
                        bottom = MainTheme.dimens.spacing8
                    ),
                    color = MainTheme.colors.dialogPrimary
                )
                // Branch order matters. While isLoadingSelectData is true, the loading view
                // replaces the list even if cloudEvents still holds earlier entries.
                when {
                    state.isLoadingSelectData -> SelectedDateLoading()
                    state.cloudEvents.isEmpty() -> NoVideosScreen()
                    // After the isEmpty check this is the only remaining case, so one of the three
                    // branches always renders.
                    state.cloudEvents.isNotEmpty() -> LazyColumn(
                        modifier = Modifier
                            .padding(top = MainTheme.dimens.spacing8)
                            .fillMaxSize()
                    ) {
                        // The items builder is created on each composition and invoked with the
                        // LazyListScope receiver to add rows, and onCloudEventClick is passed
                        // through unchanged.
                        CloudVideoActivityItems(
                            state = state,
                            onVideoClick = onCloudEventClick,
                        ).invoke(this)
                    }
                }
            }
            // The alert is the Box's later child, so it draws over the column. Clicking outside
            // does not close it, and it stays until a state without expiredSubscription is
            // rendered.
            state.expiredSubscription?.let { expiredSubscription ->
                PelneTroAlert(
                    title = stringResource(R.string.all_notice),
                    text = stringResource(
                        R.string.subscription_expire_notice_content,
                        expiredSubscription.lockName ?: "",
                        expiredSubscription.expiredDate ?: ""
                    ),
                    dismissOnClickOutside = false,
                    secondButtonText = stringResource(R.string.subscription_expire_notice_go_to_subscription),
                    firstButtonText = stringResource(R.string.dismiss),
                    onSecondButtonClick = { onSubscribeClick(expiredSubscription.deviceId) },
                    onFirstButtonClick = onAlertDismiss,
                    onDismissRequest = onAlertDismiss
                )
            }

            // Both conditions are needed. With an empty dates list the flag can stay true while no
            // sheet shows, so a later non-empty list opens the sheet without another tap.
            if (showDatePicker.value && state.dates.isNotEmpty()) {
                // The drag handle is off; the sheet closes through onDismissRequest or
                // DatePickerScreen, which receives the flag.
                ModalBottomSheet(
                    onDismissRequest = { showDatePicker.value = false },
                    sheetState = sheetState,
                    containerColor = MainTheme.colors.backgroundPrimary,
                    dragHandle = null,
                    contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
                ) {
                    // The sheet content receives the same flag as the row, so choosing a date can
                    // both report the choice through onDateSelect and close the sheet.
                    with(DatePickerSheetContent(onDateSelect, state, showDatePicker)) { content() }
                }
            }
        }
    }
}
