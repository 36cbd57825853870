/*
 * Returns a TitanWifiSetupViewModel for whatever class is requested, passing the lock and
 * Dispatchers.IO so the connection and serial-number work runs off the main thread.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.model.Lock

import kotlinx.coroutines.Dispatchers

class TitanWifiSetupViewModelFactory(val lock: Lock?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = TitanWifiSetupViewModel(lock, Dispatchers.IO)
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
