/*
 * Exposes the error list content lambda as a top-level composable value.
 */
package com.brabefen.luna.orchestra.components

import androidx.compose.runtime.Composable

val errorScreensListContentLambda: @Composable () -> Unit = ErrorScreensListContent.instance
