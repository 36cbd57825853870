package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable

// Collections of static lambdas for LockFirmwareCheckScreen.
internal object LockFirmwareCheckScreenComposables {
    /**
     * Stored once in an object, so every recomposition passes the same lambda instance.
     */
    val lambda1: @Composable () -> Unit = { LockFirmwareCheckTopBarLambda.instance.invoke() }
}
