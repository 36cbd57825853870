/*
 * Dagger assisted factory creating a WaOtaUpdateViewModel bound to a caller-supplied systemId.
 */
package com.brabefen.luna.windowactuators.ota.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
fun interface WaOtaUpdateViewModelFactory{
    fun create(systemId:String):WaOtaUpdateViewModel
}
