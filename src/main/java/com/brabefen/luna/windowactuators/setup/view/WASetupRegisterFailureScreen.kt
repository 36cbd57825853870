/*
 * Shows the failure UI after a registration attempt and tells the view model to stop searching
 * once per entry into composition. The error text and the retry and quit actions come from the
 * caller and pass straight through.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.common.universal.setup.DeviceRegistrationFailureScreen
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel

@Composable
fun WASetupRegisterFailureScreen(model: WindowActuatorSetupMultiDeviceViewModel = viewModel(),
                                 controller: NavController = rememberNavController(),
                                 errorInfo: String? = null,
                                 onTryAgain: () -> Unit,
                                 onFinishActivity: () -> Unit) {
    // A Unit key sends the search-off request only once per composition entry, not on
    // recomposition.
    LaunchedEffect(Unit) {
        model.sendSearchOff()
    }

    // A null errorInfo reaches the shared failure screen as a null description.
    DeviceRegistrationFailureScreen(
        onTryAgain = onTryAgain,
        description = errorInfo,
        onUserQuitRegistration = onFinishActivity
    )

}
