/*
 * Body of the update-success screen: a check icon above a description string, centred in the
 * available space. The caller's padding is applied before fillMaxSize, so the Box fills only the
 * area left inside those insets.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

val SuccessContentLambda: @Composable (PaddingValues) -> Unit = { padding ->

    Box(
      modifier = Modifier.padding(padding).fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      // The Column wraps its content, so the Box's Center alignment places the icon and text as
      // one block in the middle. Top arrangement only stacks them within that block.
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        PelneTroIcon(
          Modifier.size(MainTheme.dimens.spacing64),
          Icons.CHECK
        )
        // Vertical padding of spacing96 goes above and below the text, so it also sets the gap
        // between the icon and the description.
        PelneTroParagraphMediumText(
          Modifier.padding(vertical = MainTheme.dimens.spacing96),
          stringResource(R.string.ota_update_success_description)
        )
      }
    }

}
