/*
 * Assisted-injection factory that builds KeypadResourcesViewModel for a given keypad serial
 * number.
 */
package com.brabefen.luna.keypads.common.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface KeypadResourcesViewModelFactory {
    fun create(keypadSerialNumber: String): KeypadResourcesViewModel
}
