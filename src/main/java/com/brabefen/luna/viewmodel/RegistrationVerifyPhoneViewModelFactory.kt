/*
 * Supplies a ViewModelProvider with a new RegistrationVerifyPhoneViewModel on each create call;
 * because T is erased, a request for another class fails only where the result is used.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

@Suppress("UNCHECKED_CAST")
class RegistrationVerifyPhoneViewModelFactory : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a RegistrationVerifyPhoneViewModel on Dispatchers.IO.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RegistrationVerifyPhoneViewModel(Dispatchers.IO) as T
    }
}
