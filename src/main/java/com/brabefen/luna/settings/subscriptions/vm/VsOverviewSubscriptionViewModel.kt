/*
 * Shows the subscription overview for one lock as a state flow. The lock id comes from the
 * navigation route in saved state. Init looks the lock up in the local database, keeps it in
 * mLock, then calls loadSubscriptions. That method asks for the lock's subscription products and,
 * on success, requests the subscription list for their product codes. The state starts at Loading
 * and ends at Normal when both requests succeed, or at ServerError on a missing lock or a failure
 * along the way.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.VsOverviewSubscriptions
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class VsOverviewSubscriptionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val lockRepository: LockRepository,
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(VsOverviewSubscriptionViewModel::class.java.simpleName)
    }

    /**
     * Set only once the database lookup returns a lock; reading it before then throws
     * UninitializedPropertyAccessException, so loadSubscriptions needs it assigned first.
     */
    private lateinit var mLock: Lock

    private val stateFlow: MutableStateFlow<VsOverviewSubscriptionUiState> =
        MutableStateFlow(VsOverviewSubscriptionUiState.Loading)
    var uiState: StateFlow<VsOverviewSubscriptionUiState> = stateFlow.asStateFlow()

    init {
        // toRoute decodes the VsOverviewSubscriptions destination arguments held in the saved
        // state, giving the id of the lock to show.
        val lockId = savedStateHandle
            .toRoute<VsOverviewSubscriptions>()
            .lockId

        // Runs in viewModelScope, so the lookup and the work after it are cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            val lock = lockRepository.coLockFromDB(lockId)
            if (lock != null) {
                mLock = lock
                // Called only after mLock is assigned, because loadSubscriptions reads its houseID
                // and id straight away.
                loadSubscriptions()
            } else {
                // With no lock, the screen moves to ServerError.
                LOG.error("lock is null")
                showServerError()
            }
        }
    }

    private fun showServerError() {
        stateFlow.value = VsOverviewSubscriptionUiState.ServerError
    }

    /**
     * Each call launches a new coroutine that makes two requests in sequence: products first, then
     * the subscription list built from them.
     */
    fun loadSubscriptions() {
        viewModelScope.launch {
            val operationType = OperationType.EVENT
            // Turns a Throwable into the integer error code stored in each ViewModelException
            // built below.
            val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper
            val subscriptionProductsResult =
                subscriptionRepository.getLockSubscriptionProducts(
                    houseId = mLock.houseID,
                    lockId = mLock.id
                )
            try {
                // A products Failure ends here with ServerError; the list request is made only on
                // Success.
                when (subscriptionProductsResult) {
                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            operationType,
                            subscriptionProductsResult.error,
                            errorCodeMapper(subscriptionProductsResult.error),
                            null
                        )
                        LOG.error("get lock subscription capabilities error: ${exception.error}")
                        showServerError()
                        ViewModelResult.Failure(exception)
                    }

                    is AuResult.Success -> {
                        LOG.debug("get lock subscription capabilities success")
                        // Keeps only the product codes, so products with codes A and B become [A,
                        // B] for getSubscriptionList; no products gives an empty list, which is
                        // still sent.
                        val products =
                            subscriptionProductsResult.value.products.map { product -> product.productCode }
                        val subscriptionListResult =
                            subscriptionRepository.getSubscriptionList(
                                mLock.id,
                                products
                            )
                        // The subscription list result is wrapped in the outer products result
                        val listResult = try {
                            when (subscriptionListResult) {
                                is AuResult.Success -> {
                                    val subscriptionList = subscriptionListResult.value
                                    // Replaces whatever state is current with Normal, taking the
                                    // names from mLock as it is now.
                                    stateFlow.update {
                                        VsOverviewSubscriptionUiState.Normal(
                                            lockName = mLock.name,
                                            houseName = mLock.houseName,
                                            subscription = subscriptionList
                                        )
                                    }
                                    ViewModelResult.Success(operationType, Unit, null)
                                }

                                is AuResult.Failure -> {
                                    val exception = ViewModelException(
                                        operationType,
                                        subscriptionListResult.error,
                                        errorCodeMapper(subscriptionListResult.error),
                                        null
                                    )
                                    LOG.error("get subscription list error: ${exception.error}")
                                    showServerError()
                                    ViewModelResult.Failure(exception)
                                }
                            }
                        } catch (e: Exception) {
                            // Catches exceptions thrown while handling the list result, such as
                            // while building Normal, and shows ServerError just as a Failure does.
                            val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                            LOG.error("get subscription list error: ${exception.error}")
                            showServerError()
                            ViewModelResult.Failure(exception)
                        }
                        ViewModelResult.Success(operationType, listResult, null)
                    }
                }
            } catch (e: Exception) {
                // Reached for exceptions thrown outside the inner try, such as from mapping
                // product codes or from the getSubscriptionList call.
                val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                LOG.error("get lock subscription capabilities error: ${exception.error}")
                showServerError()
                ViewModelResult.Failure(exception)
            }
        }
    }

    fun tryAgain() {
        // Retries only when a lock was loaded; the reset to Loading lets the screen show progress
        // again before loadSubscriptions runs.
        if (::mLock.isInitialized) {
            stateFlow.update {
                VsOverviewSubscriptionUiState.Loading
            }
            loadSubscriptions()
        } else {
            // Without a lock the database lookup is not repeated; the screen goes straight to
            // ServerError.
            LOG.error("lock is not init")
            stateFlow.update {
                VsOverviewSubscriptionUiState.ServerError
            }
        }

    }
}
