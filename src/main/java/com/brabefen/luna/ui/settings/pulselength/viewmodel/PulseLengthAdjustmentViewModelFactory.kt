/*
 * Assisted-injection factory that builds the pulse-length view model for a given lock.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel

import com.brabefen.luna.model.Lock
import dagger.assisted.AssistedFactory

@AssistedFactory
interface PulseLengthAdjustmentViewModelFactory {
    fun create(lock: Lock): PulseLengthAdjustmentViewModel
}
