/*
 * Drives a screen for building a window-actuator group. It loads the system's actuators, tracks
 * which ones the user ticks, and sends the ticked ids with a group name to be created. All output
 * goes through one StateFlow of ViewModelResult wrapping a ViewState. Loading and creating both
 * emit Processing first and return early while Processing is current. The list
 * windowActuatorWrapInfoList is shared state: getWindowActuatorList replaces it, the checkbox
 * methods change its items' isSelected, and setGroupListDataAndName reads the selection from it.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import androidx.annotation.UiThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository
import com.brabefen.luna.windowactuators.model.group.CreateGroupException
import com.brabefen.luna.windowactuators.model.group.WindowActuatorWrapInfo
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * systemId is passed in when the view model is created, through NewWindowGroupViewModelFactory;
 * the remaining constructor arguments are injected, and the dispatcher is used for every
 * repository call.
 */
@HiltViewModel(assistedFactory = NewWindowGroupViewModelFactory::class)
class NewWindowGroupViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted private val systemId: String,
    private val actuatorRepository: WindowActuatorActuatorRepository,
    private val newWindowGroupRepository: NewWindowGroupRepository
) : ViewModel() {

    /**
     * Starts as a Success wrapping Initialization rather than Processing, so the first load is not
     * rejected by the Processing guard.
     */
    private val viewStateFlow =
        MutableStateFlow<ViewModelResult<ViewState>>(
            Success.forEvent(ViewState.Initialization)
        )

    val viewState: StateFlow<ViewModelResult<ViewState>> = viewStateFlow.asStateFlow()

    /**
     * Holds the most recently loaded items. Items are mutated in place (isSelected,
     * isShownLocationName), and this same list is handed to emitted WindowActuatorListData states,
     * so those states see later changes to it.
     */
    private var windowActuatorWrapInfoList = listOf<WindowActuatorWrapInfo>()

    sealed class ViewState {
        object Initialization : ViewState()

        data class WindowActuatorListData(
            val list: List<WindowActuatorWrapInfo>,
            val isAllDevicesSelected: Boolean = false,
            val isContinueButtonEnabled: Boolean = false
        ) : ViewState()

        // Carries only the two flags and no list, so the UI keeps showing the list it already has.
        data class CheckBoxState(
            val isAllDevicesSelected: Boolean,
            val isContinueButtonEnabled: Boolean
        ) : ViewState()

        object CreateGroupSuccess : ViewState()
    }

    fun getWindowActuatorList() {
        val state = viewStateFlow.value
        if (state is Processing) {
            logger.error("mViewState is Processing - getWindowActuatorList")
            return
        }

        // Processing is set before the coroutine starts, so a second call made while the request
        // runs hits the guard above and returns.
        viewStateFlow.update {
            Processing.forEvent("get_actuator_list")
        }

        viewModelScope.launch {
            val result = withContext(dispatcher) {
                actuatorRepository.getWindowActuatorList(systemId)
            }

            // Turns any failure into a Failure event built from the exception's message and error;
            // it is shared by the repository-failure branch and the catch block.
            fun onError(exception: ViewModelException) {
                logger.error("get window actuator list error: ${exception.error}")
                viewStateFlow.update {
                    Failure.forEvent(
                        errorMessage = exception.message,
                        cause = exception.error
                    )
                }
            }

            try {
                when (result) {
                    is AuResult.Success -> {
                        var prevLocationName: String? = ""
                        var isAllDevicesSelected = true
                        var isContinueButtonEnabled = false
                        // sortedBy puts items with a null location name first, then orders the
                        // rest by name, so items from the same location end up next to each other.
                        val list =
                            result.value.map { WindowActuatorWrapInfo(it) }
                                .sortedBy { it.actuator.location?.locationName }.map {
                                    // Finds the matching item from the previous load through
                                    // WindowActuatorWrapInfo equality, so a reload keeps ticks the
                                    // user already made. A previous isSelected of false never
                                    // clears a selection.
                                    val index =
                                        windowActuatorWrapInfoList.indexOf(it)
                                    if (index > -1) {
                                        if (windowActuatorWrapInfoList[index].isSelected) {
                                            it.isSelected = true
                                        }
                                    }

                                    // Example: selections [true, false] give isAllDevicesSelected
                                    // false and isContinueButtonEnabled true. An empty list leaves
                                    // them true and false.
                                    if (!it.isSelected) {
                                        // keep looping while isSelected == false, so that 'isContinueButtonEnabled' value is correct
                                        isAllDevicesSelected = false
                                    } else {
                                        // Enable 'continue' button as soon as 'isSelected' is 'true'
                                        isContinueButtonEnabled = true
                                    }

                                    // The location header is shown only on the first item of each
                                    // run of equal names. Sorted names [Hall, Kitchen, Kitchen]
                                    // give true, true, false.
                                    it.isShownLocationName =
                                        it.actuator.location?.locationName != prevLocationName
                                    prevLocationName =
                                        it.actuator.location?.locationName

                                    it
                                }

                        // The stored list is replaced only after mapping succeeds; on failure the
                        // previous list, and the selections in it, stay in place.
                        windowActuatorWrapInfoList = list
                        viewStateFlow.update {
                            Success.forEvent(
                                ViewState.WindowActuatorListData(
                                    windowActuatorWrapInfoList,
                                    isAllDevicesSelected,
                                    isContinueButtonEnabled
                                )
                            )
                        }
                    }
                    is AuResult.Failure -> onError(
                        ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown while building or emitting the list go through the same
                // onError path as a repository failure.
                onError(
                    ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                )
            }
        }
    }

    /**
     * Called after the UI changes an item's isSelected directly. It recomputes both flags from the
     * whole list with the same rules the load uses, and emits only the flags.
     */
    @UiThread
    fun notifyCheckBoxState() {
        var isAllDevicesSelected = true
        var isContinueButtonEnabled = false
        windowActuatorWrapInfoList.forEach {
            if (!it.isSelected) {
                // keep looping while isSelected == false, so that 'isContinueButtonEnabled' value is correct
                isAllDevicesSelected = false
            } else {
                // Enable 'continue' button as soon as 'isSelected' is 'true'
                isContinueButtonEnabled = true
            }
        }

        viewStateFlow.update {
            Success.forEvent(
                ViewState.CheckBoxState(
                    isAllDevicesSelected,
                    isContinueButtonEnabled
                )
            )
        }
    }

    /**
     * Sets every loaded item to the same value, then reports that value as both the select-all
     * flag and the continue-button flag.
     */
    fun selectAllButtonChecked(allSelected: Boolean) {
        windowActuatorWrapInfoList.forEach {
            it.isSelected = allSelected
        }

        viewStateFlow.update {
            Success.forEvent(
                ViewState.WindowActuatorListData(
                    windowActuatorWrapInfoList, allSelected, allSelected
                )
            )
        }
    }

    /**
     * Creates the group from the items ticked at the time the coroutine runs. Like the load, it
     * returns early while a Processing state is showing.
     */
    fun setGroupListDataAndName(name: String) {
        val state = viewState.value
        if (state is Processing) {
            logger.debug("another action is calling")
            return
        }

        viewStateFlow.update {
            Processing.forEvent("set_group_list_and_name")
        }

        viewModelScope.launch {
            // The selection is read on the main thread, before the request goes to the IO
            // dispatcher.
            val selectedActuators = windowActuatorWrapInfoList.filter { it.isSelected }
                .map { it.actuator.actuatorId }

            val result = withContext(dispatcher) {
                newWindowGroupRepository.createWindowActuatorGroups(
                    systemId,
                    name,
                    selectedActuators
                )
            }

            fun onError(exception: ViewModelException) {
                logger.error("setGroupListDataAndName error: ${exception.error}")
                // A 409 code is only read when the exception's cause is an HttpException; any
                // other cause gives a null code, which falls through to DefaultException.
                val cause = exception.cause as? HttpException
                val responseCode = cause?.code()
                if (responseCode == 409) // 409 - Conflict, group already exists
                    // For a 409 code the message is left empty and the cause is
                    // GroupAlreadyExistException, so the UI can tell a duplicate name apart from
                    // other failures.
                    viewStateFlow.update {
                        Failure.forEvent(
                            errorMessage = "",
                            cause = CreateGroupException.GroupAlreadyExistException
                        )
                    }
                else
                    viewStateFlow.update {
                        Failure.forEvent(
                            errorMessage = exception.message,
                            cause = CreateGroupException.DefaultException
                        )
                    }
            }

            try {
                when (result) {
                    is AuResult.Success -> viewStateFlow.update {
                        Success.forEvent(ViewState.CreateGroupSuccess)
                    }
                    is AuResult.Failure -> onError(
                        ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                    )
                }
            } catch (e: Exception) {
                // Exceptions raised while handling the result are reported through onError; they
                // carry no HttpException cause, so they become DefaultException.
                onError(
                    ViewModelException(
                        OperationType.EVENT,
                        e,
                        DefaultSupplementalErrorCodeMapper(e),
                        null
                    )
                )
            }
        }
    }

    companion object {
        /**
         * One logger is shared by all instances, named after the class's simple name.
         */
        private val logger: Logger =
            LoggerFactory.getLogger(NewWindowGroupViewModel::class.java.simpleName)
    }
}
