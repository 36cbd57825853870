/*
 * Supplies the OnboardNewDeviceViewModel factory as the function that viewModels expects for
 * factoryProducer. Each invoke builds a new OnboardNewDeviceViewModelFactory.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.lifecycle.ViewModelProvider
import com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceViewModelFactory

class ViewModelFactoryProvider: ()-> ViewModelProvider.Factory{
    companion object {
        val instance: (() -> ViewModelProvider.Factory)? = ViewModelFactoryProvider()
    }

    override fun invoke(): ViewModelProvider.Factory {
        return OnboardNewDeviceViewModelFactory()
    }

}
