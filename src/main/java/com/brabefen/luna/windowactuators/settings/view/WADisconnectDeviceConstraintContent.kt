/*
 * Draws the disconnect-device screen body inside a ConstraintLayout scope, choosing between a
 * loading spinner and the main content according to state, while state2 separately decides whether
 * a reset confirmation dialog is drawn on top. The MutableState fields are shared with the buttons
 * and actions built here: ResetButtonContent and both dialog actions receive state2, so a change
 * to it recomposes this content and shows or hides the dialog. The device type only picks between
 * the window-actuator strings and the remote strings.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.dimens

/**
 * Holds the inputs for one composition; the screen content builds a new instance each time its
 * layout composes, so the only state it carries is the passed references.
 */
class WADisconnectDeviceConstraintContent(
    private val type: AAEDeviceType,
    private val state: MutableState<Boolean>,
    private val state1: MutableState<String>,
    private val state2: MutableState<Boolean>,
    private val model: WADeviceSettingsViewModel,
    private val systemId: String,
    private val remoteSystemId: String
) {
    @Composable
    fun ConstraintLayoutScope.Content() {
        // The loading and main branches exclude each other, so the buttons are not drawn while the
        // spinner is showing.
        if (state.isDialogVisible()) {
            // Loading State
            val (ref) = createRefs()
            val loadingModifier = Modifier.constrainAs(ref) { constrainAllEdgesToParent() }
            // Only WINDOW_ACTUATOR_WA gets the actuator wording; every other device type falls
            // through to the remote wording, here and in the tip text below.
            val surpriseUser = if (type == AAEDeviceType.WINDOW_ACTUATOR_WA) {
                stringResource(R.string.wa_disconnect_device_screen_wa_reset_loading)
            } else {
                stringResource(R.string.wa_disconnect_device_screen_remote_reset_loading)
            }
            PelneTroProgressSpinner(
                modifier = loadingModifier, surpriseUser
            )
        } else {
            // Main Content
            val (inFrontOfHisFace, getDown) = createRefs()

            // Pinned to the top, start and end of the parent, while the button dock below is
            // pinned to the bottom, start and end, so the two sit at opposite edges.
            val centeredRowModifier = Modifier.constrainAs(inFrontOfHisFace) { constrainTopStartEndToParent() }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = centeredRowModifier
            ) {
                ProductImage(
                    imageUrl = state1.getProductImageState(),
                    scale = ContentScale.FillWidth
                )
                PelneTroVerticalSpacer24()
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(horizontal = dimens().spacing16),
                    text = if (type == AAEDeviceType.WINDOW_ACTUATOR_WA) {
                        stringResource(R.string.wa_disconnect_device_screen_wa_tip)
                    } else {
                        stringResource(R.string.wa_disconnect_device_screen_remote_tip)
                    }
                )
            }

            val searchAgainModifier = Modifier.constrainAs(getDown) { constrainBottomStartEndToParent() }
            // Both buttons are built as fresh objects and invoked in place; the reset button
            // receives state2, which links it to the dialog check below.
            PelneTroDoubleButtonDock(
                modifier = searchAgainModifier,
                topButton = { ResetButtonContent(state2).invoke() },
                botButton = { GetHelpButtonContent(model).invoke() }
            )
        }
        // Checked outside the if/else, so the confirmation dialog can appear over either the
        // spinner or the main content.
        if (state2.isConfirmed()) {
            // Reset confirmation dialog
            val dialogTitle = stringResource(R.string.universal_reset_device_question)
            val dialogText = stringResource(R.string.wa_disconnect_device_screen_reset_dialog_content)
            val cancelText = stringResource(R.string.cancel)
            val confirmText = stringResource(R.string.all_reset)

            // Kept by remember without keys, so the cancel action is created once and reused
            // across recompositions, while the confirm action below is rebuilt on every
            // recomposition.
            val onCancelAction = remember {
                hideResetDialogAction(state2)
            }

            PelneTroAlertDialog(
                title = dialogTitle,
                text = dialogText,
                leftButtonText = cancelText,
                rightButtonText = confirmText,
                leftButtonAction = onCancelAction,
                rightButtonAction = confirmResetDeviceAction(
                    viewModel = model,
                    type = type,
                    deviceId = systemId,
                    deviceName = remoteSystemId,
                    state = state2
                )
            )
        }
    }
}
