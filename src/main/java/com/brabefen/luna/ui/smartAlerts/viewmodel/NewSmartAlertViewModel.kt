/*
 * Holds the smart alert being published for the new-alert screen: updateSmartAlertData wraps it in
 * an OnPublishSmartAlert state and posts it to viewState for observers.
 */
package com.brabefen.luna.ui.smartAlerts.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.model.schedule.SmartAlert
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NewSmartAlertViewModel @Inject constructor(): ViewModel() {

    sealed class NewSmartAlertViewState {
        data class OnPublishSmartAlert(val smartAlert: SmartAlert): NewSmartAlertViewState()
    }

    var viewState = MutableLiveData<NewSmartAlertViewState>()

    fun updateSmartAlertData(value: SmartAlert) {
        // Setting value must happen on the main thread.
        viewState.value = NewSmartAlertViewState.OnPublishSmartAlert(value)
    }
}
