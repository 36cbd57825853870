/*
 * Exposes the one-item generic error content as a top-level composable value.
 */
package com.brabefen.luna.orchestra.components

import androidx.compose.runtime.Composable

val ihsGenericErrorScreenContentLambda: @Composable () -> Unit =
    IHSGenericErrorScreenContent.instance
