package com.brabefen.luna.ui.main.house

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Luna
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Holds one house's view list, outcome message and user-removal flag, and sends integration-mode
 * changes for its locks.
 */
class HouseViewModel
/**
 * ViewModel for a house and its locks
 *
 * @param houseId used to populate house ID for [HouseViewItemList]
 */
@AssistedInject constructor(
    @Assisted private val houseId: String,
    authenticationManager: AuthenticationManager,
    private val securityManager: SecurityManager
) : BaseSessionViewModel(authenticationManager) {

    // Exposed read-only through getHouseViewItemList; it stays null until the first emission from
    // the source set up in initHouseViewItem.
    private val houseViewItemList = MutableLiveData<HouseViewItemList>()

    private val outcomeMessage: MutableLiveData<HouseSettingsOutcomeMessage> = MutableLiveData()

    fun consumeOutcomeMessage() {
        // Replaced with an empty message so the last outcome is not shown again to a new observer.
        outcomeMessage.value = HouseSettingsOutcomeMessage()
    }

    /**
     * Get a LiveData object containing list of locks to be populated as an adapter
     * @return LiveData of [HouseViewItemList] to be bound by UI
     */
    fun getHouseViewItemList(): LiveData<HouseViewItemList> {
        return houseViewItemList
    }

    /**
     * Gets a live data of HouseSettingsOutcomeMessage
     */
    fun getOutcomeMessage(): LiveData<HouseSettingsOutcomeMessage> {
        return outcomeMessage
    }

    /**
     * Creates a HouseViewItemLiveData using the passed in house Id
     */
    fun initHouseViewItem(updateListener: UpdateListener) {
        // don't do anything if we have a non-null list
        if (this.houseViewItemList.value != null) return

        // observeForever needs no lifecycle owner, so updates arrive even when no view is
        // observing. The null guard above limits this to one registration once a value exists. If
        // no live data is returned, nothing is observed and a later call tries again.
        getHouseViewItemLiveData(houseId, updateListener,
            outcomeMessage,
            currentUserRemoved)?.observeForever { houseViewItemList?.value = it }
    }

    /**
     * Return the space based on the number of locks
     */
    fun getSpace(): Int {
        // Null until the list has loaded.
        val count = houseViewItemList.value?.locks?.size
        count?.let {
            when {
                // Three or more locks give 8; zero to two locks, or no list yet, give 24.
                it > 2 -> {
                    return 8
                }

            }
        }
        return 24
    }

    /**
     * Log out the current session
     */
    fun logout() {
        // Read the stored venue before the session is revoked.
        val selectedVenue = getSelectedVenueFromStorage(authenticationManager)
        revokeSessionAndLogout(selectedVenue)
    }
}
