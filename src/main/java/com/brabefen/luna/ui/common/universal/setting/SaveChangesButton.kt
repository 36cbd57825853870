/*
 * Primary button labelled with the save-changes string. The enabled and onClick values pass
 * straight through, and callers construct it and then invoke it inside a composable.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

internal class SaveChangesButton(
  private val enabled: Boolean,
  private val onClick: () -> Unit
) {
  @Composable
  operator fun invoke() {
    PelneTroPrimaryButton(
      text = stringResource(R.string.save_changes),
      enabled = enabled,
      onClick = onClick
    )
  }
}
