/*
 * Holds a single top bar lambda that callers pass as a composable slot value.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

/**
 * The title text is looked up on each composition, not when the object is created.
 */
internal object CodeSavedTitleBar {
    /**
     * Top bar titled with the code saved text.
     */
    val instance: @Composable () -> Unit = {
        PelneTroTopBar(
            title = stringResource(id = R.string.code_saved),
        )
    }
}
