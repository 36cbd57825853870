/*
 * Loads one questionnaire for the setup determination screen and turns the user's answers into
 * navigation or a final selection. fetchQuestionnaires raises a processing flag, fetches on the IO
 * dispatcher, then stores the model or emits an error, clearing the flag either way.
 * onAnswerSelected converts an answer into a DeterminatorSelection and emits a one-shot event: go
 * to another question, cancel, or store the selection and go to the end screen. Lasting state
 * lives in a StateFlow, while one-time actions go through a channel.
 */
package com.brabefen.luna.ui.setup.lock.determination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.deviceResourceModel.DeterminationAnswer
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.model.setup.determinator.DeviceParameter
import com.brabefen.luna.model.setup.determinator.SettingParameter
import com.brabefen.luna.model.setup.determinator.ValueParameter
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.mapToError

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import org.slf4j.LoggerFactory

/**
 * The questionnaire id comes from the caller through the assisted Factory. The dispatcher and
 * repository are injected.
 */
@HiltViewModel(assistedFactory = DeterminationViewModel.Factory::class)
class DeterminationViewModel @AssistedInject constructor(
    @Assisted private val questionnaireId: String,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher,
    private val setupResourcesRepository: SetupResourcesRepository
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(questionnaireId: String): DeterminationViewModel
    }


    private val mutableViewState = MutableStateFlow(DeterminationViewState())
    val viewState = mutableViewState.asStateFlow()

    /**
     * A default Channel is rendezvous, so each send suspends until a collector takes the event.
     * Each event reaches only one collector of viewEvent, unlike viewState, which keeps the latest
     * value.
     */
    private val eventChannel = Channel<Event>()
    val viewEvent = eventChannel.receiveAsFlow()

    fun fetchQuestionnaires() {
        // Set before the coroutine launches, so observers see the processing state at once, before
        // the fetch starts.
        mutableViewState.update { it.copy(isProcessing = true) }
        viewModelScope.launch(workerDispatcher) {
            when(val result = setupResourcesRepository.getQuestionnaire(questionnaireId)) {
                is AuResult.Success -> mutableViewState.update {
                    it.copy(isProcessing = false, determinationModel = result.value)
                }
                is AuResult.Failure -> {
                    // The error is sent before the flag is cleared. Because the send waits for a
                    // collector, isProcessing stays true until the error event is received.
                    eventChannel.send(Event.ShowError(mapToError(result.error)))
                    mutableViewState.update { it.copy(isProcessing = false) }
                }
            }
        }
    }

    fun onAnswerSelected(answer: DeterminationAnswer) {
        viewModelScope.launch(workerDispatcher) {
            when (val selection = answer.toSelection()) {
                DeterminatorSelection.NoSelection -> {
                    // An answer with no type is treated as a link to another question, identified
                    // by the answer's destination.
                    eventChannel.send(Event.NavigateToDeterminationScreen(questionId = answer.destination ?: ""))
                }
                DeterminatorSelection.UnknownType -> {
                    eventChannel.send(Event.Cancel)
                }
                else -> {
                    // The selection is stored before the end-screen event is sent, so the state
                    // already holds it when navigation happens.
                    mutableViewState.update { it.copy(selection = selection) }
                    eventChannel.send(Event.NavigateToEndScreen)
                }
            }
        }
    }

    /**
     * A null or empty type gives NoSelection. "HostHardwareID" wraps the answer's value. "Setting"
     * parses device, setting and value through each parameter's fromString. Any other type is
     * logged and gives UnknownType, which onAnswerSelected turns into Cancel.
     */
    private fun DeterminationAnswer.toSelection(): DeterminatorSelection {
        if (type.isNullOrEmpty()) {
            return DeterminatorSelection.NoSelection
        }
        return when (type) {
            "HostHardwareID" -> {
                DeterminatorSelection.HostHardwareId(value ?: "")
            }
            "Setting" -> {
                val device = DeviceParameter.fromString(device)
                val setting = SettingParameter.fromString(setting)
                val settingValue = ValueParameter.fromString(value)

                DeterminatorSelection.Setting(device, setting, settingValue)
            }
            else -> {
                logger.debug("Answer {} was selected, but no selections were found", this)
                DeterminatorSelection.UnknownType
            }
        }
    }

    sealed class Event {
        data class NavigateToDeterminationScreen(val questionId: String): Event()
        data object NavigateToEndScreen: Event()
        data object Cancel: Event()
        /**
         * Not a data class, so two ShowError events with the same error are not equal.
         */
        class ShowError(val error: com.brabefen.luna.utils.Error): Event()
    }

    companion object {

        private val logger = LoggerFactory.getLogger(DeterminationViewModel::class.java)

    }
}
