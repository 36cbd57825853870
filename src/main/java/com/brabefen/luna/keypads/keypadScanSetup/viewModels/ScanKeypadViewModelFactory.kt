/*
 * Dagger assisted factory that builds a ScanKeypadViewModel from an optional serial number.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ScanKeypadViewModelFactory {
    fun create(inputSerialNumber: String?): ScanKeypadViewModel
}
