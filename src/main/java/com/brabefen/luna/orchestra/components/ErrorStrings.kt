/*
 * Holds the already-resolved text for an error prompt: title, message, primary button label and an
 * optional secondary label.
 */
package com.brabefen.luna.orchestra.components

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

data class ErrorStrings(
    val title: String,
    val message: String,
    val primaryButton: String,
    val secondaryButton: String? = null
) {

    companion object {
        /**
         * Must run inside composition, because stringResource reads the current composition's
         * resources.
         */
        @Composable
        fun fromId(
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            @StringRes primaryButtonRes: Int,
            @StringRes secondaryButtonRes: Int? = null
        ) = ErrorStrings(
            title = stringResource(titleRes),
            message = stringResource(messageRes),
            primaryButton = stringResource(primaryButtonRes),
            secondaryButton = secondaryButtonRes?.let { res -> stringResource(res) }
        )
    }
}
