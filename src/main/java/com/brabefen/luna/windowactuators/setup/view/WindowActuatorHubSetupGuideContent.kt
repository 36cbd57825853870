package com.brabefen.luna.windowactuators.setup.view

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.dimens

/**
 * One step of the hub setup guide: the step's image, title and text, and a Continue button. It
 * leads from the device-found step to removing the battery and pressing the hub; Continue there
 * asks for the permissions the scan needs (the screen moves to the scan step once they are
 * granted), and Continue on the scan step calls homeScanClick. The back arrow steps back, the close
 * icon calls onBack. A pending request shows a spinner; a refused permission shows a dialog whose
 * "Open Settings" asks again.
 */
@Composable
fun WindowActuatorHubSetupGuideContent(
    step: HubSetupStep,
    title: String?,
    description: String?,
    messageTitle: String?,
    backgroundImage: String?,
    topBarBackIconResId: Int?,
    isRequestPending: Boolean,
    isPermissionRequested: Boolean,
    onStepChange: (HubSetupStep) -> Unit,
    onBack: () -> Unit,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>,
    homeScanClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        PelneTroTopBar(
            title = title ?: "",
            navIcon = topBarBackIconResId,
            onNavClick = { onBackPressed(step, onStepChange) },
            actionIcon = Icons.XMARK.resId,
            onActionClick = onBack
        )
        Column(modifier = Modifier.weight(1f)) {
            ProductImage(imageUrl = backgroundImage, scale = ContentScale.FillWidth)
            if (step == HubSetupStep.SETUP_DEVICE_FOUND && messageTitle != null) {
                PelneTroHeaderSmallText(text = messageTitle, modifier = Modifier.padding(dimens().spacing16))
            }
            PelneTroParagraphMediumText(text = description ?: "", modifier = Modifier.padding(horizontal = dimens().spacing16))
        }
        PelneTroButtonDock {
            PelneTroPrimaryButton(
                text = stringResource(R.string.all_continue),
                onClick = {
                    when (step) {
                        HubSetupStep.SETUP_DEVICE_FOUND -> onStepChange(HubSetupStep.SETUP_REMOVE_BATTERY)
                        HubSetupStep.SETUP_REMOVE_BATTERY -> onStepChange(HubSetupStep.SETUP_PRESS_HUB)
                        HubSetupStep.SETUP_PRESS_HUB -> launcher.launch(WindowActuatorSetupHubViewModel.PERMISSIONS)
                        HubSetupStep.SETUP_SCAN -> homeScanClick()
                    }
                }
            )
        }
    }
    if (isRequestPending) {
        PelneTroProgressSpinnerModal(description ?: "")
    }
    if (isPermissionRequested) {
        PelneTroAlertDialog(
            title = stringResource(R.string.wa_dialog_allow_permissions),
            text = stringResource(R.string.wa_dialog_allow_permissions_content),
            leftButtonText = stringResource(R.string.all_close),
            rightButtonText = stringResource(R.string.all_open_settings),
            leftButtonAction = onBack,
            onDismissRequest = onBack,
            rightButtonAction = { launcher.launch(WindowActuatorSetupHubViewModel.PERMISSIONS) }
        )
    }
}
