/*
 * Shows one alarm area's controls in a modal dialog. The dialog is a fixed-height card with a top
 * bar and a body that changes with the view state's area modal state: a loading spinner, an error
 * message with a help button, or the arming icons above a dynamic banner. AreaDialog takes every
 * action as a callback and hands it on to its children. The top bar's settings action also closes
 * the dialog. AreaCardTopBar shows the settings cog only with full access and while no error is
 * shown, and a preview renders the dialog from sample state with no-op callbacks.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AreaDialog(
    viewState: AlarmDashboardViewState,
    cardData: AreaCardData,
    closeAreaDialog: () -> Unit,
    showAddSensorsDialog: (String, ArmState) -> Unit,
    armAlarm: (String, ArmState) -> Unit,
    disarmAlarm: (String) -> Unit,
    openAreaSettings: (String) -> Unit,
    areaBannerState: DynamicBannerViewState,
    launchAreaHelpContent: () -> Unit
) {
    // Back presses and taps outside the card call closeAreaDialog through onDismissRequest, just
    // as the X icon in the top bar does.
    Dialog(
        onDismissRequest = closeAreaDialog,
        properties = DialogProperties()
    ) {
        // Used below as the card's fixed height, so the body Box fills whatever part of these
        // 340dp the top bar leaves over.
        val shape = 340.dp

        Card(
            modifier = Modifier
                .height(shape)
                .fillMaxWidth(),
            shape = RoundedCornerShape(MainTheme.dimens.spacing8)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The modal state goes to the top bar so that it can hide the settings cog while
                // the error view is shown.
                AreaCardTopBar(
                    cardData,
                    closeAreaDialog,
                    openAreaSettings,
                    viewState.accessState,
                    viewState.areaModalState
                )

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Only SHOW_LOADING and SHOW_ERROR have views of their own. Any other state,
                    // such as SHOW_AREA_MODAL in the preview, falls through to the arming
                    // controls.
                    when (viewState.areaModalState) {
                        AreaModalState.SHOW_LOADING -> {
                            PelneTroProgressSpinner(text = stringResource(id = R.string.loading))
                        }
                        AreaModalState.SHOW_ERROR -> {
                            Column(
                                verticalArrangement = Arrangement.SpaceEvenly,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                PelneTroIcon(
                                    modifier = Modifier.size(MainTheme.dimens.spacing48),
                                    icon = Icons.EXCLAMATION_CIRCLE
                                )
                                // The error text is formatted with the card's name, so it names
                                // the area that could not be loaded.
                                PelneTroLabelMediumText(
                                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                                    text = stringResource(
                                        id = R.string.we_couldnt_load_area_name,
                                        cardData.name
                                    ),
                                    textAlign = TextAlign.Center
                                )
                                PelneTroTertiaryButton(
                                    text = stringResource(id = R.string.all_get_help),
                                    onClick = launchAreaHelpContent
                                )
                            }
                        }
                        else -> {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Three spacers of equal weight split the leftover height into
                                // equal gaps above, between and below the icons and the banner,
                                // which centers them vertically.
                                Spacer(modifier = Modifier.weight(1f))

                                // The area id and sensor flag come from cardData, while the icon
                                // set and arming progress come from viewState. The arm, disarm and
                                // add-sensors callbacks are passed through unchanged.
                                AlarmDashboardArmingIcons(
                                    viewState.areaIconSetState,
                                    cardData.hasSensors,
                                    cardData.areaId,
                                    armAlarm,
                                    disarmAlarm,
                                    showAddSensorsDialog,
                                    viewState.armingProgress,
                                    0.9f
                                )

                                Spacer(modifier = Modifier.weight(1f))

                                AlarmDashboardDynamicBanner(
                                    areaBannerState
                                )

                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }

            }
        }
    }
}

/**
 * cardData may be null here. The title then falls back to an empty string, and the settings
 * callback receives an empty area id.
 */
@Composable
fun AreaCardTopBar(
    cardData: AreaCardData?,
    onClose: () -> Unit,
    onOpenSettings: (String) -> Unit,
    accessState: AccessState,
    areaModalState: AreaModalState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(MainTheme.dimens.spacing16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The weights 1, 5 and 1 give the X icon 1/7 of the row, the title 5/7 and the cog 1/7.
        // When the cog is hidden, the title takes 5/6 and the X takes 1/6.
        PelneTroIcon(
            icon = Icons.XMARK,
            modifier = Modifier
                .clickable {
                    onClose()
                }
                .weight(1f)
        )

        PelneTroLabelLargeText(
            text = cardData?.name ?: "",
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(5f)
        )

        if (accessState == AccessState.FULL_ACCESS && areaModalState != AreaModalState.SHOW_ERROR) {
            // Settings cog only with full access and while no error is shown
            PelneTroIcon(
                icon = Icons.COG,
                modifier = Modifier
                    .clickable {
                        // The settings callback runs first, so it receives the area id before the
                        // dialog is asked to close.
                        onOpenSettings(cardData?.areaId ?: "")
                        // Every tap on the cog closes the dialog after the settings are opened.
                        onClose()
                    }
                    .weight(1f)
            )
        }
    }
}

@Preview
@Composable
fun AreaDialogPreview() {
    // Sample state for rendering the dialog with the arming controls in a disarmed, fully
    // accessible area.
    val dashboardState = DashboardState.EverythingIsFine
    val areaModalState = AreaModalState.SHOW_AREA_MODAL
    val areaIconSetState = IconSetState.DISARMED
    val dialogState = AlarmDashboardDialogState.NONE
    val accessState = AccessState.FULL_ACCESS
    val armArea = ArmState.ARM_STATE_UNSET
    // Four sample cards that share the same unset arm state and flags and differ only in id and
    // name.
    val areaCards = listOf(
        AreaCardData("123", "Area 1", false, null, armArea, true),
        AreaCardData("456", "Area 2", false, null, armArea, true),
        AreaCardData("789", "Area 3", false, null, armArea, true),
        AreaCardData("101112", "Area 4", false, null, armArea, true)
    )
    // The arguments are positional. areaIconSetState fills two consecutive parameters, arming
    // progress starts at 0.0f, and "123" matches the first sample card.
    val viewState = AlarmDashboardViewState(
        dashboardState,
        areaModalState,
        areaIconSetState,
        areaIconSetState,
        0.0f,
        dialogState,
        accessState,
        areaCards,
        false,
        "123"
    )
    // This card matches the first entry in areaCards, so the dialog shows "Area 1".
    val cardData = AreaCardData("123", "Area 1", false, null, armArea, true)
    val areaBannerState = DynamicBannerViewState()

    // Every callback is a no-op, so taps in the preview do nothing.
    AreaDialog(
        viewState,
        cardData,
        { },
        { _, _ -> },
        { _, _ -> },
        { _ -> },
        { _ -> },
        areaBannerState,
        { }
    )
}
