/*
 * Cancels one subscription order when the screen opens and exposes the outcome as a state flow.
 * The order id comes from the CancelPayment route, and the user comes from User.currentUser(). The
 * state moves from Loading to Normal on a Success result. It moves to ServerError when no user is
 * signed in or the call fails, and tryAgain repeats the same cancellation.
 */
package com.brabefen.luna.settings.subscriptions.vm

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.model.User
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.navigation.CancelPayment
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

@HiltViewModel
class PaymentCanceledFromDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val subscriptionRepository: SubscriptionRepository,
) : ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(PaymentCanceledFromDetailViewModel::class.simpleName)
    }

    /**
     * Starts as Loading so the screen shows progress until the first attempt finishes.
     */
    private val mutableUiState = MutableStateFlow<PaymentCanceledUiState>(PaymentCanceledUiState.Loading)
    var uiState: StateFlow<PaymentCanceledUiState> = mutableUiState.asStateFlow()


    val id = savedStateHandle.toRoute<CancelPayment>().id

    /**
     * This init block comes after id, so the route id is already read when the first attempt
     * starts.
     */
    init {
        cancelOrder()
    }

    private fun cancelOrder() {
        viewModelScope.launch {
            val user = User.currentUser()
            // With no signed-in user, the repository is never called and the screen shows the
            // error state.
            if (user == null) {
                logger.error("user id is null")
                showServerError()
                return@launch
            }

            val cancelOrderResult = subscriptionRepository.cancelOrder(id, user.userID)
            // A result that is neither Success nor Failure leaves the state unchanged.
            if (cancelOrderResult is AuResult.Success) {
                mutableUiState.update {
                    PaymentCanceledUiState.Normal
                }
            } else if (cancelOrderResult is AuResult.Failure) {
                logger.error("Cancel order error: ${cancelOrderResult.error}")
                showServerError()
            }
        }
    }

    fun showServerError() {
        mutableUiState.value = PaymentCanceledUiState.ServerError
    }

    fun tryAgain() {
        // Goes back to Loading before retrying, so the error view gives way to progress while the
        // new attempt runs.
        mutableUiState.update {
            PaymentCanceledUiState.Loading
        }

        cancelOrder()
    }
}
