/*
 * Drives the screen shown after a subscription is activated. It reads the plan name, trade number
 * and lock id from the navigation route, loads the lock from the database, then fetches the trade
 * record for the current user. If that record confirms a subscription, it fetches device resources
 * for the lock's serial to get a product image. Every result goes through one state flow that
 * starts at Loading and ends at Normal or ServerError. tryAgain reruns only the trade lookup, and
 * retryCount, shared by loadTradeInfo and showServerError, decides which error kind is offered.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.subscription.ConfirmSubscriptionStatus
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.model.subscription.TradeInfoByTradeNoRequest
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.ServiceActivated
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class SubscriptionActivatedViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val lockRepository: LockRepository,
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    companion object {
        private val logger =
            LoggerFactory.getLogger(SubscriptionActivatedViewModel::class.simpleName)
    }

    /**
     * Both values come from the same ServiceActivated route that init reads again for the lock id.
     */
    private val subscriptionPlanName: String = savedStateHandle.toRoute<ServiceActivated>().subscriptionPlanName
    private val tradeNo: String = savedStateHandle.toRoute<ServiceActivated>().tradeNo

    private val mutableUiState = MutableStateFlow<SubscriptionActivatedViewModelUiState>(
        SubscriptionActivatedViewModelUiState.Loading
    )
    /**
     * Set once in init and read only for its serial in activateSubscription.
     */
    private var lock: Lock? = null
    /**
     * Counts trade lookups that got past the user check. It is never reset, so it keeps growing
     * across tryAgain calls.
     */
    private var retryCount = 0

    var uiState: StateFlow<SubscriptionActivatedViewModelUiState> = mutableUiState.asStateFlow()

    init {
        viewModelScope.launch {
            lock = lockRepository.coLockFromDB(
                savedStateHandle.toRoute<ServiceActivated>().lockId
            )
            // Without a lock from the database, loadTradeInfo does not run and a server error is
            // shown.
            if (lock == null) {
                logger.error("lock is null")
                showServerError()
                return@launch
            }
            loadTradeInfo()
        }
    }

    // From the third attempt on, the error can no longer be retried.
    private fun showServerError() {
        if (retryCount >= 3) {
            mutableUiState.value =
                SubscriptionActivatedViewModelUiState.ServerError(ActivatingSubscriptionError.ActivatingSubscriptionTroubleError)
        } else {
            mutableUiState.value =
                SubscriptionActivatedViewModelUiState.ServerError(ActivatingSubscriptionError.ActivatingSubscriptionRenewableError)
        }
    }

    private suspend fun activateSubscription(inventoryCode: String, tradeNo:String) {
        // Only the lock serial is passed; the other two arguments are always null here.
        when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(null, lock?.serial, null)) {
            is AuResult.Success -> {
                mutableUiState.value =
                    SubscriptionActivatedViewModelUiState.Normal(
                        planName = subscriptionPlanName,
                        deviceImageUrl = result.value.mainImageUrls?.productImage,
                        inventoryCode = inventoryCode,
                        tradeNo = tradeNo,
                    )
            }

            is AuResult.Failure -> {
                // A failed resource lookup still shows the activated state, just with an empty
                // image URL instead of an error.
                mutableUiState.value =
                    SubscriptionActivatedViewModelUiState.Normal(
                        planName = subscriptionPlanName,
                        deviceImageUrl = "",
                        inventoryCode = inventoryCode,
                        tradeNo = tradeNo,
                    )
            }
        }
    }

    private suspend fun loadTradeInfo() {
        // With no current user the attempt is not counted and a server error is shown.
        val currentUser = User.currentUser() ?: run {
            logger.error("user is null")
            showServerError()
            return
        }
        // Loading is set first so that a retry from an error state shows progress while the
        // request runs.
        mutableUiState.value = SubscriptionActivatedViewModelUiState.Loading
        // The increment comes before the request, so the count includes the current attempt. For
        // example, a first failure leaves it at 1 and gives the renewable error, and a third
        // failure leaves it at 3 and gives the trouble error.
        retryCount++
        val result = subscriptionRepository.getTradeInfoByTradeNo(
            tradeInfoByTradeNoRequest = TradeInfoByTradeNoRequest(
                tradeNo = listOf(tradeNo),
                userId = currentUser.userID
            )
        )
        when (result) {
            is AuResult.Success -> {
                // Only the first returned record is used; an empty list counts as a server error.
                val tradeInfo = result.value.firstOrNull()
                if (tradeInfo == null) {
                    showServerError()
                    return
                }
                // Any status other than SUBSCRIBE is shown as a server error and counts as a used
                // attempt.
                when (TradeInfo.confirmSubscriptionStatus(tradeInfo.subscribeStatus)) {
                    ConfirmSubscriptionStatus.SUBSCRIBE -> {
                        // The trade number shown comes from the response, not the route; null
                        // product id or trade number become empty strings.
                        activateSubscription(
                            inventoryCode = tradeInfo.productId.orEmpty(),
                            tradeNo = tradeInfo.tradeNo.orEmpty()
                        )
                    }

                    else -> {
                        showServerError()
                    }
                }
            }

            else -> {
                showServerError()
            }
        }

    }

    /**
     * Each call starts a new coroutine; the lock is not reloaded.
     */
    fun tryAgain() {
        viewModelScope.launch {
            loadTradeInfo()
        }
    }
}
