/*
 * Draws a tertiary button labelled from the all_get_help string resource, and each click runs a
 * HelpButtonAction on the model. That action is built anew on every recomposition rather than
 * remembered.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

private class HelpButtonContent(private val model: WindowActuatorSetupHubViewModel) {
  @Composable
  fun invoke() {
    PelneTroTertiaryButton(
      text = stringResource(R.string.all_get_help),
      onClick = HelpButtonAction(model)
    )
  }
}
