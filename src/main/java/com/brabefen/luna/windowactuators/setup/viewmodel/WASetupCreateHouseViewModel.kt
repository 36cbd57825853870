/*
 * Drives a house-creation setup screen through one StateFlow of ViewModelResult values that wrap
 * ViewState. checkHouse reports whether the current user already has houses and enables
 * verifyHouseName. createHouse atomically claims the Processing state, then publishes either the
 * created house or a CreateHouseError. reset returns the flow to its starting state. Every method
 * except reset runs in viewModelScope on the injected IO dispatcher.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelException.Companion.toViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.CreateHouseError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

@HiltViewModel
class WASetupCreateHouseViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val houseRepository: HouseRepository
): ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(WASetupCreateHouseViewModel::class.java.simpleName)
        const val HOUSE_MAX_NAME_LENGTH = 40
    }

    sealed class ViewState {
        object PageInitialization: ViewState()
        object HouseNameVerified: ViewState()
        data class CreateHouseData(val houseId:String, val houseName:String):ViewState()
        data class HasHouse(val hasHouse:Boolean):ViewState()
    }

    /**
     * Starts as an initialization success holding PageInitialization, so collectors get a value
     * right away.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.forInitialization(ViewState.PageInitialization))

    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    // Set once checkHouse has run; verifyHouseName does nothing before that.
    private var houseChecked = false

    /**
     * The compare-and-set loop retries until its swap lands, so a concurrent update between the
     * read and the write cannot make the swap fail silently.
     */
    fun checkHouse() = viewModelScope.launch(dispatcher){
        houseChecked = true
        var hasHouse = false
        while (true) {
            val currentViewState = mutableViewState.value
            val user = User.currentUser()
            // A null user or an empty house list both give false, so with no logged-in user the
            // screen sees HasHouse(false).
            hasHouse = !user?.houses.isNullOrEmpty()
            val newViewState = ViewModelResult.Success.forEvent(
                value = ViewState.HasHouse(hasHouse)
            )
            if (mutableViewState.compareAndSet(currentViewState, newViewState)) {
                break
            }
        }
    }

    fun createHouse(houseName: String) =
        viewModelScope.launch(dispatcher) {

            // The read and compare-and-set pair claims Processing atomically. A second createHouse
            // call that finds Processing returns without doing anything, so at most one creation
            // runs at a time.
            while (true) {
                val currentViewState = mutableViewState.value
                if(currentViewState is ViewModelResult.Processing){
                    logger.warn("createHouse is Processing")
                    return@launch
                }
                if (mutableViewState.compareAndSet(currentViewState, ViewModelResult.Processing.forEvent("create_house"))) {
                    break
                }
            }

            // This check runs after Processing is claimed, so the LengthError failure replaces the
            // Processing state instead of leaving it stuck.
            if (houseName.isEmpty()){
                logger.error("createHouse length error ")
                mutableViewState.update { ViewModelResult.Failure.forEvent("", CreateHouseError.LengthError) }
                return@launch
            }

            // toEventResult calls the lambda only for a successful response. The lambda syncs the
            // new house into the current user before publishing its id and name under the
            // "create_house" tag.
            val resultHouse = with(ViewModelException) { houseRepository.createHouse(houseName).toEventResult { response ->
                User.currentUser()?.syncNewHouseAfterCreation(response)
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.CreateHouseData(
                            houseId = response.HouseID,
                            houseName = response.HouseName
                        ),
                        "create_house")
                }
            } }

            // Every failure from the repository call is reported as NetworkError, whatever its
            // underlying cause.
            if (resultHouse is ViewModelResult.Failure){
                mutableViewState.update { ViewModelResult.Failure.forEvent("", CreateHouseError.NetworkError) }
                return@launch
            }
        }

    /**
     * Clears any pending event or failure, including a Processing state.
     */
    fun reset(){
        mutableViewState.update { ViewModelResult.Success.forInitialization(ViewState.PageInitialization) }
    }

    fun verifyHouseName(locationName: String) =
        viewModelScope.launch(dispatcher){

            if(!houseChecked){
                logger.warn("verifyHouseName not verified house")
                return@launch
            }

            // This is a plain read, not a claim, so it only skips verification while a creation is
            // visibly in progress.
            if(mutableViewState.value is ViewModelResult.Processing){
                logger.warn("verifyHouseName processing")
                return@launch
            }

            // Only an empty name fails here. For example, "A" reaches HouseNameVerified.
            if (locationName.isEmpty()){
                logger.error("house name name length error")
                mutableViewState.update { ViewModelResult.Failure.forEvent("", CreateHouseError.LengthError) }
                return@launch
            }

            mutableViewState.update { ViewModelResult.Success.forEvent(ViewState.HouseNameVerified) }
        }
}
