/*
 * ViewModelProvider factory that builds a ModuleConfigurationErrorViewModel from the view state
 * passed to its constructor.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

class ModuleConfigurationErrorViewModelFactory(val errorViewState: ModuleConfigViewState) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Throws ClassCastException unless the state is an ErrorState; modelClass is never
        // consulted.
        val viewState = errorViewState as ModuleConfigViewState.ErrorState
        return ModuleConfigurationErrorViewModel(
            viewState
        ) as T
    }
}
