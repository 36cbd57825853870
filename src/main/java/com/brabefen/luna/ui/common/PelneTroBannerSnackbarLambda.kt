/*
 * Holds a stored composable lambda that renders a Material SnackbarHost for the SnackbarHostState
 * it is given. Snackbars shown through that state appear wherever the lambda is placed.
 */
package com.brabefen.luna.ui.common

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal object PelneTroBannerSnackbarLambda {
    @Composable
    fun drawSnackbarHost(snackbarHostState: SnackbarHostState) {
        SnackbarHost(hostState = snackbarHostState)
    }

    val instance: @Composable (SnackbarHostState) -> Unit = { snackbar ->
        drawSnackbarHost(
            snackbarHostState = snackbar,
        )
    }
}
