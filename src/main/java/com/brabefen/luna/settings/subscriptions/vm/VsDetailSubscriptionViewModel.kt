/*
 * Reads one lock from the local database, then fetches trade info for one inventory code and
 * publishes the outcome as a state flow for the screen. Both ids come from the navigation route
 * held in the saved state. Init must store the lock in mLock before loadTradeInfo builds a Normal
 * state, because that state reads the lock's name and house name. A missing lock, a failed request
 * or any exception while building the state ends in ServerError. tryAgain goes back to Loading and
 * fetches the trade info again with the route's inventory code.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.subscription.ConfirmPurchaseStatus
import com.brabefen.luna.model.subscription.ConfirmSubscriptionStatus
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.model.subscription.TradeInfoRequest
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.VsSubscriptionDetails
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class VsDetailSubscriptionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val lockRepository: LockRepository,
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    /**
     * Each of these two reads decodes the route again. The lock id is used only for the database
     * lookup in init.
     */
    val lockId = savedStateHandle.toRoute<VsSubscriptionDetails>().lockId
    val inventoryCode = savedStateHandle.toRoute<VsSubscriptionDetails>().inventoryCode
    /**
     * Set by the ordered checks in loadTradeInfo, which compare the trade's purchase status and
     * subscribe status.
     */
    enum class SubscriptionStatus {
        NORMAL,
        RENEW,
        NEEDED_PAY,
        PAYED_EXCEPTION_SUBSCRIPTION
    }

    /**
     * Assigned only in init when the lock exists. If it is read before that, Kotlin throws, and
     * the catch in loadTradeInfo turns this into ServerError.
     */
    private lateinit var mLock: Lock
    /**
     * Starts as Loading, so the screen waits until init has finished both the lock lookup and the
     * trade info fetch.
     */
    private var mutableUiState: MutableStateFlow<VsDetailSubscriptionUiState> =
        MutableStateFlow(VsDetailSubscriptionUiState.Loading)
    var uiState: StateFlow<VsDetailSubscriptionUiState> = mutableUiState.asStateFlow()


    init {
        viewModelScope.launch {
            val lock = lockRepository.coLockFromDB(lockId)
            // When the lock is missing, trade info is never requested and a server error is shown.
            if (lock != null) {
                mLock = lock
                loadTradeInfo(inventoryCode)
            } else {
                logger.error("lock is null")
                showServerError()
            }
        }
    }

    private fun showServerError() {
        mutableUiState.value = VsDetailSubscriptionUiState.ServerError
    }




    /**
     * Sends a one-element request and uses only the first trade in the reply. An empty reply list
     * makes first() throw, and the catch below shows ServerError.
     */
    fun loadTradeInfo(inventoryCode:String) {
        viewModelScope.launch {
            val tradeInfoResult = subscriptionRepository.getTradeInfoByInventoryCode(TradeInfoRequest(listOf(inventoryCode)))
            try {
                when (tradeInfoResult) {
                    is AuResult.Success -> {
                        val tradeInfo = tradeInfoResult.value.first()
                        // The user owns the subscription only when a current user exists and its
                        // userID equals the trade's userId. With no current user, the code logs an
                        // error and uses false.
                        val isOwner = User.currentUser()?.let {
                             tradeInfo.userId == it.userID
                        }
                            ?: run {
                                logger.error("user id is null")
                                false
                            }
                        // The branches are checked in order. For example, a PENDING purchase with
                        // status SUBSCRIBE matches the second branch and gives NEEDED_PAY. PAID
                        // with a pending subscribe status gives PAYED_EXCEPTION_SUBSCRIPTION.
                        val subscriptionStatus = when{
                            TradeInfo.confirmPurchaseStatus(tradeInfo.purchaseStatus) == ConfirmPurchaseStatus.PAID&&
                            TradeInfo.confirmSubscriptionStatus(tradeInfo.subscribeStatus) == ConfirmSubscriptionStatus.SUBSCRIBE-> SubscriptionStatus.RENEW
                            TradeInfo.confirmPurchaseStatus(tradeInfo.purchaseStatus) == ConfirmPurchaseStatus.PENDING-> SubscriptionStatus.NEEDED_PAY
                            TradeInfo.confirmPurchaseStatus(tradeInfo.purchaseStatus) == ConfirmPurchaseStatus.PAID&&
                            TradeInfo.confirmSubscriptionStatus(tradeInfo.subscribeStatus) == ConfirmSubscriptionStatus.PENDING-> SubscriptionStatus.PAYED_EXCEPTION_SUBSCRIPTION

                            else->null
                        }

                        val uiModel = VsDetailSubscriptionUiState.Normal(
                            mLock.name,
                            mLock.houseName,
                            tradeInfo,
                            isSubscriptionOwner = isOwner,
                            subscriptionType = subscriptionStatus,
                            inventoryCode = inventoryCode
                        )
                        mutableUiState.value = uiModel
                    }

                    is AuResult.Failure -> {
                        // The wrapped exception is built only so its error can be logged. The
                        // screen receives only ServerError.
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            tradeInfoResult.error,
                            DefaultSupplementalErrorCodeMapper(tradeInfoResult.error),
                            null
                        )
                        logger.error("get lock subscription capabilities error: ${exception.error}")
                        showServerError()
                    }
                }
            } catch (e: Exception) {
                // Failures while building the state are reported like a failed request
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                logger.error("get lock subscription capabilities error: ${exception.error}")
                showServerError()
            }
        }
    }


    /**
     * Fetches the trade info again but not the lock, so it depends on init having already set
     * mLock.
     */
    fun tryAgain(){
        mutableUiState.value = VsDetailSubscriptionUiState.Loading
        loadTradeInfo(inventoryCode)
    }



    companion object {
        /**
         * Named with the class's simple name, and shared by the error paths in init and
         * loadTradeInfo.
         */
        private val logger: Logger = LoggerFactory.getLogger(VsDetailSubscriptionViewModel::class.simpleName)
    }
}
