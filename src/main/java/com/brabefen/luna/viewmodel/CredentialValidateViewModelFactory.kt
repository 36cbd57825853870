/*
 * Supplies CredentialValidateViewModel with a phone number and the IO dispatcher, ignoring
 * modelClass; the suppression covers the unchecked cast to T.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.Dispatchers

@Suppress("UNCHECKED_CAST")
class CredentialValidateViewModelFactory(private val phoneNum: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CredentialValidateViewModel(Dispatchers.IO, phoneNum) as T
    }
}
