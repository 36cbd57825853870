package com.brabefen.luna.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

@Suppress("UNCHECKED_CAST")
class ForgotPasswordViewModelFactory : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a ForgotPasswordViewModel on Dispatchers.IO.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ForgotPasswordViewModel(Dispatchers.IO) as T
    }
}
