/*
 * Records how a lock's entry codes should be managed and reports the outcome through LiveData.
 * processUserAction posts Processing, then on the injected dispatcher calls applySelection, which
 * writes the chosen action onto the shared parent view state and sends a boolean with lockId to
 * the repository. A success response posts UpdateSelectionSuccess. An empty or error response sets
 * API_ERROR on the parent and posts UpdateSelectionFailure. Both outcomes are wrapped as Success
 * results and carry the same parent object that the assisted factory supplied.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = ModuleEnrollmentOptionViewModelFactory::class)
class ModuleEnrollmentOptionViewModel @AssistedInject constructor(
    private val repo: ModuleEnrollmentRepository,
    @Assisted private val parentViewState: ModuleConfigViewState.ModuleEnrollmentOption,
    @IODispatcher private val dispatcher: CoroutineDispatcher

) : ViewModel() {

    /**
     * Both outcome states carry the constructor's parentViewState instance, already updated with
     * the chosen action and, on failure, the error.
     */
    sealed class EnrollmentOptionViewState {

        object Initial : EnrollmentOptionViewState()

        data class UpdateSelectionSuccess(
            val parentViewState: ModuleConfigViewState
        ) : EnrollmentOptionViewState()

        data class UpdateSelectionFailure(
            val parentViewState: ModuleConfigViewState
        ) : EnrollmentOptionViewState()
    }

    enum class UserAction {
        MANAGE_THROUGH_EXTERNAL_SYSTEM,
        MANAGE_BY_YALE_ACCESS
    }

    private var viewStateData: MutableLiveData<ViewModelResult<EnrollmentOptionViewState>> = MutableLiveData()

    /**
     * Seeds the stream with Initial, so an observer gets a state before any action. postValue
     * delivers it later on the main thread.
     */
    init {
        viewStateData.postValue(ViewModelResult.Success.Factory.forEvent(EnrollmentOptionViewState.Initial))
    }


    private suspend fun applySelection(action: UserAction): ApiResponse<SuccessResponse> {
         // The action is stored on parentViewState before the request, so it stays set even if the
         // request fails. For example, choosing the external system stores EXTERNAL_SYSTEM and
         // sends false.
         var selection = when(action) {
             UserAction.MANAGE_BY_YALE_ACCESS -> {
                 parentViewState.action = ModuleConfigViewState.ModuleEnrollmentOptionAction.YALE
                 true
             }
             UserAction.MANAGE_THROUGH_EXTERNAL_SYSTEM ->  {
                 parentViewState.action = ModuleConfigViewState.ModuleEnrollmentOptionAction.EXTERNAL_SYSTEM
                 false
             }
         }

        return repo.updateEntryCodeManagementSelection(
            selection,
            parentViewState.lockId
        )
    }



    val viewState: LiveData<ViewModelResult<EnrollmentOptionViewState>>
        get() = viewStateData

    fun processUserAction(action: UserAction) {
        // Posted before launching so observers can show progress while the request runs.
        viewStateData.postValue(ViewModelResult.Processing.Factory.forEvent())
        // Runs off the main thread and is cancelled with viewModelScope, which is why postValue is
        // used.
        viewModelScope.launch(dispatcher) {
            when (val response = applySelection(action)) {
                is ApiSuccessResponse -> {
                    viewStateData.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            EnrollmentOptionViewState.UpdateSelectionSuccess(parentViewState)
                        )
                    )
                }
                is ApiEmptyResponse, is ApiErrorResponse -> {
                    // The error is set on the shared parent before posting, so the failure event
                    // carries it.
                    parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                    viewStateData.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            EnrollmentOptionViewState.UpdateSelectionFailure(parentViewState)
                        )
                    )
                }
            }
        }
    }
}
