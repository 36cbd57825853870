/*
 * Renders the top bar of the entry-code completion screen, with its title taken from a string
 * resource, and exposes a single shared instance through the companion object.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

internal class CreateEntryCodeCompleteScreenTopBarLambda {
    @Composable
    fun invoke() {
        PelneTroTopBar(
            title = stringResource(R.string.setup_entry_code_finish_title)
        )
    }

    companion object {
        val instance = CreateEntryCodeCompleteScreenTopBarLambda()
    }

}
