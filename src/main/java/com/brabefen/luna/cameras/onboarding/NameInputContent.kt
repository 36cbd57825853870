/*
 * Takes a network name typed by hand during camera Wi-Fi setup, stores it in the shared pairing
 * configuration and moves on to the password step. The caller owns wifiConfig and the quit dialog
 * flag, so writes here reach the other setup screens and the dialog host.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import pairing.PairingInfo
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen

class NameInputContent(private val navController: NavHostController, private val wifiQuitDialogVisible: MutableState<Boolean>, private val wifiConfig: MutableState<PairingInfo>) {
    @Composable
    fun AnimatedVisibilityScope.content(
        it: NavBackStackEntry) {
        // The field starts empty. The menu only raises the quit dialog,
        // and back pops this screen without changing wifiConfig.
        NameInputScreen(
            defaultName = "",
            onActionClick = { wifiQuitDialogVisible.value = true },
            title = stringResource(R.string.setup_wifi),
            subTitle = stringResource(R.string.universal_setup_wifi_name_hint),
            onPrimaryButtonClicked = {
                wifiConfig.value = wifiConfig.value.copy(ssid = it)
                navController.navigate("wifi_setup_enter_password")
            },
            primaryButtonText = stringResource(R.string.all_continue),
            onBackPressed = {
                navController.popBackStack()
            }
        )
    }
}
