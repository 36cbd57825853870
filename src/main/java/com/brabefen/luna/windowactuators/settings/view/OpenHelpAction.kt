package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

// The help intent is only requested from the view model; the result is not used here.
fun openHelpAction(viewModel: WADeviceSettingsViewModel): () -> Unit = { viewModel.getHelpIntent() }
