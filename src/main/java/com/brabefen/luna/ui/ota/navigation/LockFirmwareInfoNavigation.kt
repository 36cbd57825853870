/*
 * Registers the firmware info destination and gives the call that opens it. The screen's
 * firmware-check action calls the caller's onCheckForUpdate.
 */
package com.brabefen.luna.ui.ota.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import com.brabefen.luna.ui.ota.LockFirmwareInfoScreen
import com.brabefen.luna.ui.ota.LockFirmwareUpdateViewModel

fun NavGraphBuilder.lockFirmwareInfoScreen(
    onBack: () -> Unit,
    onCheckForUpdate: () -> Unit,
    viewModel: LockFirmwareUpdateViewModel
) {
    composable<LockFirmwareInfoRoute> {
        LockFirmwareInfoScreen(
            onBack = onBack,
            onCheckFirmwareUpdate = onCheckForUpdate,
            viewModel = viewModel
        )
    }
}

/**
 * Unlike the other helpers, options come as a builder lambda applied inside navigate. The empty
 * default adds no options.
 */
fun NavController.navigateToLockFirmwareInfo(
    navOptions: NavOptionsBuilder.() -> Unit = {}
) {
    navigate(LockFirmwareInfoRoute) {
        navOptions()
    }
}
