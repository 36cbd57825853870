/*
 * Builds OnboardNewDeviceViewModel by hand, giving it a new repository, Dispatchers.IO and a new
 * ShowInstallationOptionalUseCase.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brabefen.luna.ui.setup.reskin.usecase.ShowInstallationOptionalUseCase

import kotlinx.coroutines.Dispatchers

/**
 * The cast to T is unchecked. Asking for any other class still compiles, but the wrong type only
 * fails where the caller uses the result.
 */
@Suppress("UNCHECKED_CAST")
class OnboardNewDeviceViewModelFactory : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds an OnboardNewDeviceViewModel over a new repository, on
     * Dispatchers.IO.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OnboardNewDeviceViewModel(
            OnboardNewDeviceRepository(),
            Dispatchers.IO,
            ShowInstallationOptionalUseCase()
        ) as T
    }
}
