/*
 * Drives the subscription status screen by loading a lock from the local database, then asking the
 * server for that lock's latest inventory and, when that answer is not enough, its active
 * subscription status. Each result is written to the private state flow, which is exposed
 * read-only as uiState and moves from Loading towards Detail, PlanList or ServerError. The cached
 * lock, set once in init, supplies the house and lock ids for the follow-up status call and for
 * tryAgain, so both of those paths depend on init's lookup having found a lock.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.subscription.LatestInventoryResponse
import com.brabefen.luna.model.subscription.LatestInventoryStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionsStatus
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class SubscriptionStatusViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val subscriptionRepository: SubscriptionRepository,
    private val lockRepository: LockRepository
) : ViewModel() {

    /**
     * Stays null when init finds no lock in the database; in that case every retry only reports a
     * server error.
     */
    private var _lock: Lock? = null

    private var _uiState = MutableStateFlow<SubscriptionStatusUiState>(SubscriptionStatusUiState.Loading)

    var uiState: StateFlow<SubscriptionStatusUiState> = _uiState.asStateFlow()

    /**
     * The lock id is read from the typed navigation route stored in the saved state handle.
     */
    val lockId = savedStateHandle.toRoute<SubscriptionsStatus>().lockId

    init {
        viewModelScope.launch {
            lockRepository.coLockFromDB(lockId)?.let { lock ->
                _lock = lock
                refreshLatestInventory(lock.id)
            } ?: run {
                logger.error("lock is null")
                showServerError()
            }
        }
    }

    /**
     * A 404 from the subscription status call leads to the plan list, while every other HTTP code
     * shows a server error.
     */
    private fun handleHttpError(httpException: HttpException) {
        if (httpException.code() == 404) {
            showPlanList()
        } else {
            showServerError()
        }
    }

    private fun showServerError() {
        _uiState.value = SubscriptionStatusUiState.ServerError
    }


    /**
     * http request: latest-inventory
     */
    suspend fun refreshLatestInventory(lockId: String) {
        // A result that is neither Success nor Failure leaves the current state as it is.
        when (val result = subscriptionRepository.getLatestInventory(lockId)) {
            is AuResult.Success -> {
                handleLatestInventoryStatus(result.value)
            }

            is AuResult.Failure -> {
                result.error.let {
                    if (it is HttpException) {
                        handleGetLatestHttpException(it)
                    } else {
                        showServerError()
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * http request: get subscription status
     */
    suspend fun fetchSubscriptionStatus(houseId: String, lockId: String) {
        // The status filter is always "active", so the result reflects only active subscriptions.
        val result = subscriptionRepository.getSubscriptionStatus(
            houseId, lockId, "active"
        )
        when (result) {
            is AuResult.Success -> {
                _uiState.update {
                    // Only the first subscription's inventory code is shown, and an empty list
                    // gives an empty code; tradeNo keeps its default.
                    SubscriptionStatusUiState.Detail(
                        inventoryCode = result.value.subscriptions.firstOrNull()?.inventoryCode ?: ""
                    )
                }
            }

            is AuResult.Failure -> {
                result.error.let {
                    if (it is HttpException) {
                        handleHttpError(it)
                    } else {
                        logger.error("get subscription status error: ${result.error}")
                        showServerError()
                    }
                }
            }
        }
    }

    suspend fun handleGetLatestHttpException(httpException: HttpException) {
        // A 404 here does not end the flow: it falls through to the subscription status call,
        // which receives empty ids if the lock is still null.
        if (httpException.code() == 404) {
            fetchSubscriptionStatus(_lock?.houseID ?: "", _lock?.id ?: "")
        } else {
            showServerError()
        }
    }

    /**
     * Shows the detail for a locked or used inventory, otherwise fetches the subscription status.
     */
    suspend fun handleLatestInventoryStatus(response: LatestInventoryResponse) {
        // LOCKED or USED shows the detail with the inventory code from this response; any other
        // mapped status triggers the subscription status call instead.
        when (LatestInventoryStatus.transferLatestInventoryStatus(response.status)) {
            LatestInventoryStatus.LOCKED, LatestInventoryStatus.USED -> {
                _uiState.update {
                    SubscriptionStatusUiState.Detail(
                        inventoryCode = response.inventoryCode
                    )
                }
            }

            else -> {
                fetchSubscriptionStatus(_lock?.houseID ?: "", _lock?.id ?: "")
            }
        }
    }

    fun showLoading() {
        _uiState.value = SubscriptionStatusUiState.Loading
    }

    fun showPlanList() {
        _uiState.value = SubscriptionStatusUiState.PlanList
    }

    /**
     * Resets the state to Loading before retrying, and reuses the cached lock instead of reading
     * the database again.
     */
    fun tryAgain() {
        viewModelScope.launch {
            _lock?.let {
                showLoading()
                refreshLatestInventory(it.id)
            } ?: run {
                logger.error("lock is null")
                showServerError()
            }
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name, so log lines show that name rather
         * than the package-qualified one.
         */
        internal val logger: Logger = LoggerFactory.getLogger(SubscriptionStatusViewModel::class.java.simpleName)
    }
}
