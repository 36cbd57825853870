/*
 * Provides two continue buttons. The function stays disabled until a hub is selected and forwards
 * clicks to onClick. The class wraps a view model, and its button calls
 * checkPermissionAndNextScreen on each click.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

@Composable
fun ContinueButtonContent(data: WASystemData?, onClick: () -> Unit) {
    PelneTroPrimaryButton(
        text = stringResource(id = R.string.all_continue),
        enabled = data != null,
        onClick = onClick
    )
}

class ContinueButtonContent(private val viewModel: WindowActuatorSetupHubViewModel) {
    @Composable
    operator fun invoke() {
        // A new CheckPermissionAction is created each time this runs, so the onClick value differs
        // on every recomposition.
        PelneTroPrimaryButton(
            text = stringResource(id = R.string.all_continue),
            onClick = CheckPermissionAction(viewModel)
        )
    }

    class CheckPermissionAction(private val viewModel: WindowActuatorSetupHubViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.checkPermissionAndNextScreen()
        }
    }
}
