/*
 * Shows the design library's progress spinner modal with the localized loading string as its text.
 */
package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal

@Composable
fun ProgressSpinnerModalDefaultText() {
    PelneTroProgressSpinnerModal(stringResource(R.string.loading))
}
