/*
 * Holds one enrollment error state and turns the user's choice on the error screen into view-state
 * events. On construction it posts an Initial event built from the error type and the state the
 * error came from. handleUserAction then records the chosen button on that same error state and
 * posts OptionSelected carrying it.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class ModuleConfigurationErrorViewModel(errorViewState: ModuleConfigViewState.ErrorState) : ViewModel() {

    val errorState: ModuleConfigViewState.ErrorState = errorViewState

    enum class ErrorHandlingOptions {
        TRY_AGAIN, GO_TO_SETTINGS
    }

    sealed class ErrorViewState {
        data class Initial(
            val error: ModuleConfigViewState.ModuleEnrollmentErrors,
            val errorFromView: ModuleConfigViewState
        ) : ErrorViewState()

        data class OptionSelected(
            val errorViewState: ModuleConfigViewState.ErrorState
        ) : ErrorViewState()

        data object FinishModuleConfiguration : ErrorViewState()
    }

    private val mutableViewState: MutableLiveData<ViewModelResult<ErrorViewState>> = MutableLiveData()
    val viewState: LiveData<ViewModelResult<ErrorViewState>> get() = mutableViewState

    init {
        // postValue hands the value to the main thread, so the Initial event can be posted even
        // when the view model is built off it.
        mutableViewState.postValue(
            ViewModelResult.Success.Factory.forEvent(
                ErrorViewState.Initial(
                    errorState.errorType,
                    errorState.errorStateFrom
                )
            )
        )
    }

    /**
     * Both branches change errorState in place, so the object inside OptionSelected is errorState
     * itself: for example, TRY_AGAIN leaves both reporting PRIMARY_BUTTON_CLICK.
     */
    fun handleUserAction(errorHandlingOptions: ErrorHandlingOptions) {
        when (errorHandlingOptions) {
            ErrorHandlingOptions.TRY_AGAIN -> {
                errorState.action = ModuleConfigViewState.Action.PRIMARY_BUTTON_CLICK
            }
            ErrorHandlingOptions.GO_TO_SETTINGS -> {
                errorState.action = ModuleConfigViewState.Action.SECONDARY_BUTTON_CLICK
            }
        }

        mutableViewState.postValue(
            ViewModelResult.Success.Factory.forEvent(ErrorViewState.OptionSelected(errorState))
        )
    }
}
