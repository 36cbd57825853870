/*
 * Builds ModuleCompatibleLocksViewModel for a ViewModelProvider, passing it the given ids, the IO
 * dispatcher and a new repository.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers

class ModuleCompatibleLocksViewModelFactory(
    val moduleSerialNumber: String?,
    val universalDeviceId: String?
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, and this factory returns the same ViewModel type whatever modelClass
     * asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ModuleCompatibleLocksViewModel(
            moduleSerialNumber,
            universalDeviceId,
            Dispatchers.IO,
            ModuleCompatibleLocksRepository()
        ) as T
}
