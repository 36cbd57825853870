package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Primary Continue button. Each click asks the view model to check the permission and move to the
 * next screen.
 */
class ContinueButtonContent(private val viewModel: WindowActuatorSetupHubViewModel) {
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.all_continue),
            onClick = CheckPermissionAction(viewModel)
        )
    }

    /**
     * Click handler that holds only the view model and forwards each click to it.
     */
    class CheckPermissionAction(private val viewModel: WindowActuatorSetupHubViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.checkPermissionAndNextScreen()
        }
    }
}
