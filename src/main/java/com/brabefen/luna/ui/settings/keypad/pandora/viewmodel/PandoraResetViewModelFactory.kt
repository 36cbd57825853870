/*
 * Dagger generates this factory's implementation, which builds a PandoraResetViewModel for a
 * lockId; the I/O and main dispatchers default to Dispatchers.IO and Dispatchers.Main unless a
 * caller, such as a test, passes its own.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@AssistedFactory
interface PandoraResetViewModelFactory {
    fun create(
        lockId: String,
        @Assisted("ioDispatcher") ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        @Assisted("mainDispatcher")  mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    ): PandoraResetViewModel
}
