/*
 * Stores a composable lambda that lays out the quitting screen as a Scaffold, using the shared top
 * bar lambda and the spinner lambda.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

object QuittingScreenScaffoldLambda {
    val invoke: @Composable () -> Unit = {
        Scaffold(
            topBar = { QuittingScreenTopBarLambda.invoke() },
            content = { QuittingScreenSpinnerLambda.content(it) }
        )
    }
}
