/*
 * Keeps the selected Airbnb listing and disconnects Airbnb by deleting the stored auth token
 * through the API. A disconnect click is routed through handleAirBnbListingViewAction as a view
 * state, which starts the delete on the IO dispatcher. The API outcome re-enters the same handler
 * as a success or failure state and is then posted as a one-time event to
 * deleteAuthTokenResultLiveData.
 */
package com.brabefen.luna.model.workswith

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class AirbnbListingViewModel(
    val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    val selectedListing = MutableLiveData<AirBnbListing>()

    /**
     * Written only inside this class and exposed read-only through the property below.
     */
    private val deleteAuthTokenResult =
        MutableLiveData<ViewModelResult<Unit>>()
    val deleteAuthTokenResultLiveData: LiveData<ViewModelResult<Unit>>
        get() = deleteAuthTokenResult

    private fun deleteAirbnbAuthToken() {
        // Runs in viewModelScope, so the request is cancelled once the ViewModel is cleared.
        viewModelScope.launch(ioDispatcher) {
            when (val apiResponse = brabeFenAPIClientWrapper.deleteAirbnbAuthTokenSuspended()) {
                is AuResult.Success -> handleAirBnbListingViewAction(AirBnbListingViewState.DeleteAuthTokenAPISuccess)
                is AuResult.Failure -> handleAirBnbListingViewAction(
                    AirBnbListingViewState.DeleteAuthTokenFailed(apiResponse.error)
                )
            }
        }
    }

    private fun handleAirBnbListingViewAction(viewState: AirBnbListingViewState) {
        when (viewState) {
            AirBnbListingViewState.DeleteButtonClickedAction -> deleteAirbnbAuthToken()

            AirBnbListingViewState.DeleteAuthTokenAPISuccess -> {
                // postValue is used because this runs on the IO thread, not the main thread.
                deleteAuthTokenResult.postValue(
                    ViewModelResult.Success.Factory.forEvent(Unit)
                )
            }

            is AirBnbListingViewState.DeleteAuthTokenFailed -> {
                // Carries the throwable's localized message, which may be null.
                deleteAuthTokenResult.postValue(
                    ViewModelResult.Failure.Factory.forEvent(viewState.e.localizedMessage)
                )
            }
        }
    }

    fun handleAirBnbDisconnectButtonClicked() {
        handleAirBnbListingViewAction(AirBnbListingViewState.DeleteButtonClickedAction)
    }

    fun setSelectedListing(listing: AirBnbListing) {
        // Assigning value directly requires a call from the main thread.
        selectedListing.value = listing
    }

    /**
     * Mixes user actions with API outcomes, so a single exhaustive when handles both.
     */
    sealed class AirBnbListingViewState {
        object DeleteButtonClickedAction : AirBnbListingViewState()
        object DeleteAuthTokenAPISuccess : AirBnbListingViewState()
        data class DeleteAuthTokenFailed(var e: Throwable) : AirBnbListingViewState()
    }
}
