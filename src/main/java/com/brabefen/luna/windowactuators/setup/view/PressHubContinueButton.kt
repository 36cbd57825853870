/*
 * Draws a primary continue button labelled from all_continue, and clicking it moves the shared
 * setup-step state to SETUP_PRESS_HUB through PressHubStepAction.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class PressHubContinueButton(private val state: MutableState<HubSetupStep>) {
  @Composable
  fun invoke() {
    PelneTroPrimaryButton(
      text = stringResource(R.string.all_continue),
      onClick = remember(state) { PressHubStepAction(state) }
    )
  }
}
