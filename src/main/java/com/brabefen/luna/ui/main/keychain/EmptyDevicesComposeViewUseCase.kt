/*
 * Fills a ComposeView with EmptyDevicesScreen, passing the keychain view model and the add-device
 * and drawer callbacks, which do nothing by default.
 */
package com.brabefen.luna.ui.main.keychain

import androidx.compose.ui.platform.ComposeView

class EmptyDevicesComposeViewUseCase {

    operator fun invoke(
        composeView: ComposeView,
        viewModel: KeychainViewModel,
        onAddDeviceClick: () -> Unit = { },
        toggleDrawer: () -> Unit = { },
    ) {
        composeView.setContent {
            EmptyDevicesScreen(
                viewModel = viewModel,
                onNewDeviceClick = onAddDeviceClick,
                onHamburgerClick = toggleDrawer
            )
        }
    }
}
