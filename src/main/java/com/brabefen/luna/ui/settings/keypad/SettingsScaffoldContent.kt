/*
 * On invoke, lays out a Material Scaffold whose top bar gets the back action and whose body gets
 * the title and a callback that navigates to the disconnect-keypad route.
 */
package com.brabefen.luna.ui.settings.keypad

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

private class SettingsScaffoldContent(
    private val onBack: () -> Unit,
    private val title: String,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = { settingTopBar(onBack = onBack) },
            content = {
                content(
                    modifier = Modifier.padding(it),
                    title = title,
                ) {
                    // Router link to disconnect keypad
                    navController.navigate("DISCONNECT_KEYPAD")
                }
            })
    }
}
