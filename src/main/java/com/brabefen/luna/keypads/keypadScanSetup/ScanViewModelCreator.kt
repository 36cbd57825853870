package com.brabefen.luna.keypads.keypadScanSetup

import androidx.lifecycle.ViewModel

import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModelFactory

internal class ScanViewModelCreator(
    private val activity: KeypadScannerActivity
) : (ScanKeypadViewModelFactory) -> ViewModel {
    /**
     * Reads activity.serialNumber at creation time, not when this object is built.
     */
    override fun invoke(factory: ScanKeypadViewModelFactory): ViewModel =
        factory.create(activity.serialNumber)
}
