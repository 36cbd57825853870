/*
 * Supplies a composable top bar lambda that shows the localized title of the setup-completed email
 * entry screen.
 */
package com.brabefen.luna.ui.setup.lock.completed.information

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

object EmailTitleLambda {
    val titleLambda = @Composable {
        PelneTroTopBar(stringResource(id = R.string.universal_setup_completed_input_email_title))
    }
}
