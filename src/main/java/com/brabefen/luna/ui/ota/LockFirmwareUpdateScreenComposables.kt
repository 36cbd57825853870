/*
 * Holds five composable lambdas, and each one forwards to the shared companion instance of one
 * Lambda class in this package. Only lambda4 takes inner padding, which it passes on unchanged.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues

// Collections of static lambdas for LockFirmwareUpdateScreen.
internal object LockFirmwareUpdateScreenComposables {
    val lambda1: @Composable () -> Unit = { UpdateProgressTopBarLambda.instance.invoke() }

    val lambda2: @Composable () -> Unit = { UpdateTopBarLambda.instance.invoke() }

    /**
     * Fills a slot with empty space the height of a medium button.
     */
    val lambda3: @Composable () -> Unit = { UpdateSpacerLambda.instance.invoke() }

    val lambda4: @Composable (PaddingValues) -> Unit = { UpdateScreenContentLambda.instance.content(it) }

    val lambda5: @Composable () -> Unit = { UpdateFailedTopBarLambda.instance.invoke() }
}
