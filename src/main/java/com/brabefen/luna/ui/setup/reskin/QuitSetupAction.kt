/*
 * Handles confirmed quitting by first hiding the dialog, then either passing a quit type derived
 * from the setup mode to onQuit or, when there is none, leaving manual entry through the
 * navigation helper.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class QuitSetupAction(
    private val mode: SetupMode?,
    private val showDialog: MutableState<Boolean>,
    private val onQuit: (QuitType) -> Unit,
    private val navController: NavHostController,
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val exitOnBack: Boolean
) : () -> Unit {
    override fun invoke() {
        SerialNumberCollectorNavigation.writeFlag(showDialog, false)

        // This is null when mode is null or when getQuitType returns null, and either case takes
        // the exit branch below.
        val quitType = mode?.let { QuitSetupUtils.getQuitType(it) }
        quitType?.let {
            onQuit(it)
        } ?: run {
            SerialNumberCollectorNavigation.exitManualEntryScreen(
                navController,
                onManualEntryScreenEvent = onEvent,
                notifyOnCloseFromError = exitOnBack,
            )
        }
    }
}
