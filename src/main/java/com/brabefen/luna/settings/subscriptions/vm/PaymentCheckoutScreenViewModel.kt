/*
 * Drives a subscription checkout screen: it loads the lock named in the navigation route, gets an
 * order, takes payment through Alipay or WeChat Pay, and then checks the trade status on the
 * server. On start, init either rebuilds an existing order from the route or reserves inventory
 * and then creates an order, and either path ends in the Normal state. A payment first fetches
 * provider parameters by tradeNo, then hands them to the provider delegate or helper. A provider
 * success triggers checkPaymentStatus, which maps the server's purchase status to a success,
 * cancel, fail or error state. The mLock, inventoryCode and tradeNo fields are filled by earlier
 * steps and read by later ones, so a payment only makes sense once an order has set tradeNo.
 */
package com.brabefen.luna.settings.subscriptions.vm

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.subscription.ConfirmPurchaseStatus
import com.brabefen.luna.model.subscription.PaymentRequest
import com.brabefen.luna.model.subscription.SubscriptionCreateOrder
import com.brabefen.luna.model.subscription.SubscriptionCreateOrderRequest
import com.brabefen.luna.model.subscription.SubscriptionReservationsRequest
import com.brabefen.luna.model.subscription.TradeInfo
import com.brabefen.luna.model.subscription.TradeInfoByTradeNoRequest
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.settings.subscriptions.model.AliPayResultType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.settings.subscriptions.model.WechatPayResultType
import com.brabefen.luna.settings.subscriptions.navigation.CheckoutPayment
import com.brabefen.luna.settings.subscriptions.pay.AliPayDelegate
import com.brabefen.luna.settings.subscriptions.ui.PaymentType
import com.brabefen.luna.settings.subscriptions.utils.WechatPaymentHelper
import com.brabefen.luna.settings.subscriptions.utils.WechatPaymentResponseListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Publishes every screen change through _uiState. It also acts as the WeChat Pay response
 * listener, registered on the helper when a WeChat payment starts and released in onCleared.
 */
@HiltViewModel
class PaymentCheckoutScreenViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val lockRepository: LockRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val aliPayDelegate: AliPayDelegate,
    private val wechatPaymentHelper: WechatPaymentHelper,
    val brandedUrlCreator: BrandedUrlCreator,
) : ViewModel(), WechatPaymentResponseListener {
    companion object {
        private val logger = LoggerFactory.getLogger(
            PaymentCheckoutScreenViewModel::class.simpleName,
        )
    }

    /**
     * Assigned only in init, when the lock is found in the database. The update functions read its
     * name, and tryAgainCreateOrder checks isInitialized before going on.
     */
    private lateinit var mLock: Lock
    /**
     * Each of these fields decodes the CheckoutPayment route from savedStateHandle again and keeps
     * one property of it.
     */
    private val lockId = savedStateHandle.toRoute<CheckoutPayment>().lockId
    private val productCode = savedStateHandle.toRoute<CheckoutPayment>().productCode
    private val subscriptionConfigId = savedStateHandle.toRoute<CheckoutPayment>().subscriptionConfigId
    private val hasOrder = savedStateHandle.toRoute<CheckoutPayment>().hasOrder
    private val fromDetail = savedStateHandle.toRoute<CheckoutPayment>().fromDetail
    /**
     * Holds the empty string until a reservation succeeds or an existing order is read from the
     * route. tryAgainCreateOrder overwrites it with a fresh reservation.
     */
    private var inventoryCode: String = ""
    /**
     * Sent in the Alipay and WeChat parameter requests and in the trade status query. A null
     * tradeNo from the server or route is stored as the empty string.
     */
    private var tradeNo: String = ""
    private var amount: Float = 0f
    private var amountType: String = ""

    /**
     * Set to the activity on each payment call. onCleared needs it to unregister the WeChat
     * listener, and it stays null if no payment was started.
     */
    private var context: Context? = null

    /**
     * Collector of Alipay results, kept so that a later startAliPay can cancel it before
     * subscribing again.
     */
    private var aliPayResultJob: Job? = null

    /**
     * The screen starts in Loading and carries fromDetail, which the UI can use for that state.
     */
    private val _uiState = MutableStateFlow<PaymentCheckoutUiState>(
        PaymentCheckoutUiState.Loading(
            fromDetail,
        ),
    )
    /**
     * Read-only view of _uiState for the UI. All writes go through _uiState inside this class.
     */
    var uiState: StateFlow<PaymentCheckoutUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            lockRepository.coLockFromDB(lockId)?.let {
                mLock = it
                if (hasOrder) {
                    // Amount, amount type, trade number and inventory code come from the route
                    // only when hasOrder is true. A null amountType or tradeNo becomes the empty
                    // string.
                    amount = savedStateHandle.toRoute<CheckoutPayment>().amount
                    amountType = savedStateHandle.toRoute<CheckoutPayment>().amountType ?: ""
                    tradeNo = savedStateHandle.toRoute<CheckoutPayment>().tradeNo ?: ""
                    inventoryCode = savedStateHandle.toRoute<CheckoutPayment>().inventoryCode
                    // For an existing order, the order is rebuilt from route values with blank
                    // id and title. No reservation or order request is sent.
                    showOrder(
                        SubscriptionCreateOrder(
                            id = "",
                            title = "",
                            tradeNo = tradeNo,
                            amount = amount,
                            amountType = amountType,
                        ),
                    )
                } else {
                    // With no current user, the screen moves to CREATE_ORDER_ERROR.
                    User.currentUser()?.let { user ->
                        reserveInventory(user.userID)
                    } ?: run {
                        logger.error("user id is null")
                        updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
                    }
                }
            } ?: run {
                // A missing lock also moves the screen to CREATE_ORDER_ERROR. mLock stays unassigned.
                logger.error("lock is null")
                updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
            }
        }
    }

    /**
     * Reserves inventory by the lock's house ID, its serial and the route's product code. On
     * success it stores the inventory code and creates the order, and on failure it shows
     * CREATE_ORDER_ERROR. It needs mLock to be assigned.
     */
    private suspend fun reserveInventory(
        userId: String,
    ) {
        subscriptionRepository.reservations(
            SubscriptionReservationsRequest(
                houseId = mLock.houseID,
                serialNumber = mLock.serial,
                productCode = productCode,
            ),
        ).asResult(
            onSuccess = {
                inventoryCode = it.inventoryCode
                createOrder(
                    userId = userId,
                    lockId = lockId,
                    subscriptionConfigId = subscriptionConfigId,
                    inventoryCode = inventoryCode,
                )
            },
            onFailure = {
                updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
            },
        )
    }

    /**
     * Launches its own coroutine and returns the Job, which no caller keeps. A successful order
     * sets tradeNo and shows the order. A failure logs the error and shows CREATE_ORDER_ERROR.
     */
    private fun createOrder(
        userId: String,
        lockId: String,
        subscriptionConfigId: String,
        inventoryCode: String,
    ) = viewModelScope.launch {
        subscriptionRepository.createOrder(
            SubscriptionCreateOrderRequest(
                userId = userId,
                deviceId = lockId,
                subscriptionConfigId = subscriptionConfigId,
                inventoryCode = inventoryCode,
            ),
        ).asResult(
            onSuccess = {
                tradeNo = it.tradeNo ?: ""
                showOrder(it)
            },
            onFailure = {
                logger.error("Create order error: ${it.error}")
                updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
            },
        )
    }

    /**
     * Replaces whatever state is current with Normal, pairing the order with the lock's name.
     */
    private fun showOrder(order: SubscriptionCreateOrder) {
        _uiState.value = PaymentCheckoutUiState.Normal(
            subscriptionCreateOrder = order,
            lockName = mLock.name,
        )
    }

    /**
     * Asks the server for the Alipay order string for the current tradeNo. On success it passes
     * the string on, with null sent as the empty string. On failure it shows
     * GET_PAYMENT_PARAMS_ERROR.
     */
    private suspend fun fetchAliPayOrder(activity: Activity) {
        subscriptionRepository.aliPayment(PaymentRequest(tradeNo))
            .asResult(
                onSuccess = {
                    startAliPay(
                        activity = activity,
                        orderInfo = it.orderInfo ?: "",
                    )
                },
                onFailure = {
                    updateServerError(ServerErrorType.GET_PAYMENT_PARAMS_ERROR)
                },
            )
    }

    private fun startAliPay(
        activity: Activity,
        orderInfo: String,
    ) {
        // Hands the order string to the delegate. The outcome arrives on aliPayResultFlow, which
        // is collected below.
        aliPayDelegate.aliPayV2(
            activity,
            orderInfo,
        )
        // Each call replaces the previous collector in viewModelScope. It runs until the next call
        // or until the ViewModel is cleared, and results other than the three listed are ignored.
        aliPayResultJob?.cancel()
        aliPayResultJob = aliPayDelegate.aliPayResultFlow
            .onEach {
                when (it) {
                    AliPayResultType.SUCCESS -> checkPaymentStatus()
                    AliPayResultType.FAILURE -> updatePaymentFailed()
                    AliPayResultType.CANCEL -> updatePaymentCanceled()
                    else -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * The listener is registered with the activity and this ViewModel is added before the
     * parameters are requested, so it is in place even when the request fails. onCleared removes
     * it.
     */
    private suspend fun startWechatPayment(activity: Activity) {
        wechatPaymentHelper.registerWechatPaymentListener(activity)
        wechatPaymentHelper.addWechatPaymentListener(this)
        subscriptionRepository.wechatPayment(PaymentRequest(tradeNo))
            .asResult(
                onSuccess = {
                    wechatPaymentHelper.wechatPayment(
                        context = activity,
                        appId = it.appId ?: "",
                        partnerId = it.partnerId ?: "",
                        prepayId = it.prepayId ?: "",
                        nonceStr = it.nonceStr ?: "",
                        timeStamp = it.timeStamp ?: "",
                        sign = it.sign ?: "",
                        packageValue = it.packageValue ?: "",
                    )
                },
                onFailure = {
                    updateServerError(ServerErrorType.GET_PAYMENT_PARAMS_ERROR)
                },
            )
    }

    /**
     * Returns the branded URLs as a pair: the subscription agreement first and the privacy policy
     * second.
     */
    fun getPrivacyPolicyUrl(): Pair<String, String> {
        val tradeUrl = brandedUrlCreator.getBrandedUri(Urls.SUBSCRIPTION_AGREEMENT)
        val privacyUrl = brandedUrlCreator.getBrandedUri(Urls.SUBSCRIPTION_POLICY)
        return Pair(tradeUrl.toString(), privacyUrl.toString())
    }

    /**
     * Releases the WeChat listener only when a payment stored a context and the helper still holds
     * a listener. Then it clears the Alipay delegate.
     */
    override fun onCleared() {
        context?.let {
            if (wechatPaymentHelper.getWechatPaymentListener() != null) {
                wechatPaymentHelper.unRegisterWechatPaymentListener(it)
                wechatPaymentHelper.clearWechatPaymentListener()
            }
        }
        aliPayDelegate.clear()
        super.onCleared()
    }

    /**
     * Maps WeChat results the same way startAliPay maps Alipay results: success starts a status
     * check, and failure and cancel show the matching error.
     */
    override fun onWechatPaymentResponse(result: WechatPayResultType) {
        when (result) {
            WechatPayResultType.SUCCESS -> checkPaymentStatus()
            WechatPayResultType.FAILURE -> updatePaymentFailed()
            WechatPayResultType.CANCEL -> updatePaymentCanceled()
            else -> {}
        }
    }

    /**
     * Switches to CheckPaymentStatusLoading before the parameter request, so the screen shows
     * loading while the request runs. It stores the activity so that onCleared can unregister it
     * later.
     */
    fun payment(
        activity: Activity,
        paymentType: PaymentType,
    ) {
        viewModelScope.launch {
            updateCheckPaymentStatusLoading()
            context = activity
            when (paymentType) {
                PaymentType.ALIPAY -> fetchAliPayOrder(activity)
                PaymentType.WECHATPAY -> startWechatPayment(activity)
            }
        }
    }

    /**
     * Sets loading, waits one second, then queries the status of the single trade in tradeNo. Only
     * the first returned TradeInfo is looked at. For example, an empty or null list shows
     * CHECK_PAYMENT_STATUS_ERROR, and a PAID first entry shows SuccessStatus with that entry. With
     * no current user, it shows CHECK_PAYMENT_STATUS_ERROR without sending a query.
     */
    private fun checkPaymentStatus() = viewModelScope.launch {
        User.currentUser()?.let { user ->
            updateCheckPaymentStatusLoading()
            // wait one second before querying the trade status
            delay(1_000)
            subscriptionRepository.getTradeInfoByTradeNo(
                TradeInfoByTradeNoRequest(
                    tradeNo = listOf(tradeNo),
                    userId = user.userID,
                ),
            ).asResult(
                onSuccess = {
                    if (it.isNullOrEmpty().not()) {
                        // The status comes from the raw purchaseStatus through
                        // TradeInfo.confirmPurchaseStatus. A pending trade is shown as a server
                        // error, so the user can retry the check through
                        // tryAgainCheckPaymentStatus.
                        when (TradeInfo.confirmPurchaseStatus(it.first().purchaseStatus)) {
                            ConfirmPurchaseStatus.PENDING -> updateServerError(
                                ServerErrorType.CHECK_PAYMENT_STATUS_ERROR,
                            )

                            ConfirmPurchaseStatus.PAID -> updatePaymentSuccess(it.first())
                            ConfirmPurchaseStatus.CANCELLED -> updatePaymentCanceled()
                            ConfirmPurchaseStatus.UNKNOWN -> updatePaymentFailed()
                        }
                    } else {
                        updateServerError(ServerErrorType.CHECK_PAYMENT_STATUS_ERROR)
                    }
                },
                onFailure = {
                    updateServerError(ServerErrorType.CHECK_PAYMENT_STATUS_ERROR)
                },
            )
        } ?: run {
            logger.error("user id is null")
            updateServerError(ServerErrorType.CHECK_PAYMENT_STATUS_ERROR)
        }
    }

    /**
     * Runs the whole check again, including the one-second wait.
     */
    fun tryAgainCheckPaymentStatus() {
        checkPaymentStatus()
    }

    /**
     * Retries the path from reservation onward, so each retry reserves new inventory rather than
     * reusing inventoryCode. It needs an assigned lock and a current user, and shows
     * CREATE_ORDER_ERROR without either.
     */
    fun tryAgainCreateOrder() {
        viewModelScope.launch {
            if (::mLock.isInitialized.not()) {
                logger.error("lock is not init")
                updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
                return@launch
            }
            val user: User = User.currentUser() ?: run {
                logger.error("user is null")
                updateServerError(ServerErrorType.CREATE_ORDER_ERROR)
                return@launch
            }
            // Goes back to Loading before the new reservation, so the Normal or error state that
            // follows replaces a loading screen.
            _uiState.update {
                PaymentCheckoutUiState.Loading(fromDetail = fromDetail)
            }
            reserveInventory(user.userID)
        }
    }

    /**
     * Public for tests. Every one of these update functions replaces the whole state rather than
     * changing parts of it.
     */
    @VisibleForTesting
    fun updateCheckPaymentStatusLoading() {
        _uiState.value = PaymentCheckoutUiState.CheckPaymentStatusLoading
    }

    /**
     * Reads mLock.name, so it needs the lock to be assigned, as do updatePaymentFailed and
     * updatePaymentSuccess.
     */
    @VisibleForTesting
    fun updatePaymentCanceled() {
        _uiState.value = PaymentCheckoutUiState.ErrorStatus(
            lockName = mLock.name,
            errorPaymentType = ErrorPaymentType.CANCELED,
        )
    }

    @VisibleForTesting
    fun updatePaymentFailed() {
        _uiState.value = PaymentCheckoutUiState.ErrorStatus(
            lockName = mLock.name,
            errorPaymentType = ErrorPaymentType.FAILED,
        )
    }

    @VisibleForTesting
    fun updatePaymentSuccess(tradeInfo: TradeInfo) {
        _uiState.value = PaymentCheckoutUiState.SuccessStatus(
            lockName = mLock.name,
            tradeInfo = tradeInfo,
        )
    }

    /**
     * The ServerError state carries only the error type and no lock name, so this one works even
     * before the lock is loaded.
     */
    @VisibleForTesting
    fun updateServerError(serverErrorType: ServerErrorType) {
        _uiState.value = PaymentCheckoutUiState.ServerError(
            serverErrorType = serverErrorType,
        )
    }
}

/**
 * Hands a success's value to onSuccess and the failure itself to onFailure.
 */
private inline fun <T> AuResult<T>.asResult(
    onSuccess: (T) -> Unit,
    onFailure: (AuResult.Failure) -> Unit,
) {
    // This is a statement rather than an expression, so the helper returns nothing and callers act
    // only through the two lambdas.
    when (this) {
        is AuResult.Success -> onSuccess(value)
        is AuResult.Failure -> onFailure(this)
    }
}
