package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.ui.common.universal.location.StatefulDeviceLocationScreen
import com.brabefen.luna.ui.common.universal.location.viewmodel.UniversalLocationViewModel

@Composable
@Preview
fun DeviceLocationScreenPreview() {
    val viewModel: UniversalLocationViewModel = viewModel();
    // This is only for the preview. Every callback is a no-op, so interacting with the preview
    // changes nothing.
    StatefulDeviceLocationScreen(viewModel = viewModel, {}, false, {}, {}, {}, null, 0)
}
