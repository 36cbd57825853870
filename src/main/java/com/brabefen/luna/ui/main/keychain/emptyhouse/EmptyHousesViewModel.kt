/*
 * Holds the screen state for listing and deleting empty houses, starting from a state passed in at
 * creation. Each change copies the state into the uiState field and then publishes it on
 * viewState, so observers always see the latest copy. Deletion results are sent once on eventFlow,
 * and the list is rebuilt from the current user's houses after every deletion run.
 */
package com.brabefen.luna.ui.main.keychain.emptyhouse

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.House
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.isSuccessFul
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = EmptyHouseViewModelFactory::class)
class EmptyHousesViewModel @AssistedInject constructor(
    val houseRepository: HouseRepository,
    @Assisted var uiState: EmptyHousesUiState
): ViewModel() {

    /**
     * Every update must assign both uiState and this flow, in that order, or observers miss the
     * change.
     */
    private val uiStateFlow = MutableStateFlow(uiState)

    val viewState: StateFlow<EmptyHousesUiState> = uiStateFlow

    private val eventChannel = Channel<OneTimeEvent>()
    /**
     * Channel() defaults to rendezvous capacity, so each send suspends until a collector receives
     * it, and each event reaches only one collector.
     */
    val eventFlow: Flow<OneTimeEvent> = eventChannel.receiveAsFlow()

    fun deleteEmptyHouse(): Job = viewModelScope.launch {
        uiState = uiState.copy(isLoading = true)
        uiStateFlow.value = uiState

        // Starts one child coroutine per selected ID, so all deletions run at the same time.
        val deletingTasks = uiState.selectedHouseIds.map { houseID ->
            async {
                houseRepository.deleteHouse(houseID)
            }
        }

        // all() on an empty list is true, so deleting with nothing selected still reports success.
        val allSucceeded = deletingTasks.awaitAll().all { it.isSuccessFul }
        if (allSucceeded) {
            eventChannel.send(OneTimeEvent.SuccessDeletingHouse)
        } else {
            eventChannel.send(OneTimeEvent.ErrorDeletingHouse)
        }

        // This runs only after the event send above has been received, so the loading flag stays
        // on until then.
        uiState = uiState.copy(isLoading = false)
        uiStateFlow.value = uiState

        val currentUser = User.currentUser()
        currentUser?.invalidate()

        getEmptyHouses()
    }

    fun getEmptyHouses() {
        val currentUser = User.currentUser()
        val emptyHousesList = if (currentUser == null) {
            emptyList()
        } else {
            currentUser.houses?.filter {
                it.isEmptyHouse() && it.hasOwner(User.currentUser())
            } ?: emptyList()
        }.sortedWith(House.STANDARD_HOUSE_COMPARATOR)

        // Drops selected IDs whose house is no longer listed: selected {a, b} with houses [a, c]
        // leaves {a}.
        uiState = uiState.copy(
            houses = emptyHousesList,
            selectedHouseIds = emptyHousesList
                .map{ it.houseID }
                .filter { uiState.selectedHouseIds.contains(it) }
                .toSet()
        )
        uiStateFlow.value = uiState
    }

    fun toggleSelection(houseID: String?) {
        val tempSet = uiState.selectedHouseIds.toMutableSet()
        houseID?.let {
            if (tempSet.contains(it)) {
                tempSet.remove(it)
            } else {
                tempSet.add(it)
            }

            uiState = uiState.copy(selectedHouseIds = tempSet.toSet())
        } ?: {
            if (tempSet.size != uiState.houses.size) {
                uiState = uiState.copy(selectedHouseIds = uiState.houses.map { it.houseID }.toSet())
            } else {
                uiState = uiState.copy(selectedHouseIds = emptySet())
            }
        }()

        uiStateFlow.value = uiState
    }

    data class EmptyHousesUiState(
        val houses: List<House> = listOf(),
        val selectedHouseIds: Set<String> = setOf(),
        val isLoading: Boolean = false
    )

    sealed class OneTimeEvent {
        object SuccessDeletingHouse: OneTimeEvent()
        object ErrorDeletingHouse: OneTimeEvent()
    }
}
