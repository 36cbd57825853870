/*
 * Drives the screen for one partner integration. It fetches the partner record and whether the
 * user has integrated with it, picks which primary (SingleActionType) and secondary
 * (NegativeActionType) action to offer, and turns clicks into navigation or failure events. Every
 * outcome is published through one LiveData of ViewModelResult values, and a Processing value
 * there works as a busy flag that the guarded entry points check before starting. loadPartner runs
 * at construction, on refresh and after an integrated cancellation, and ends in finishSingle,
 * which stores the PartnerViewState that singleActionClick and negativeButtonClick later act on.
 * Network work runs on the injected IO dispatcher and reaches the UI through postValue, while
 * guard checks and setValue calls run on the main thread, as LiveData.setValue requires.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import android.app.Application
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner
import com.brabefen.luna.model.brabeFenAccess.AlexaData
import com.brabefen.luna.model.brabeFenAccess.PartnersOAuthData
import com.brabefen.luna.model.brabeFenAccess.Token
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter
import com.brabefen.luna.ui.setup.PartnersRepository
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerEvent.PartnerViewState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.GooglePlayUriWrapper
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.canResolveActivityForUrl
import com.brabefen.luna.utils.partner.AlexaAppUtil
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.throwNotAllowed
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/**
 * Built through an assisted factory: the partner object and its id come from the caller, the rest
 * from injection. mPartner may be null, in which case no early state is posted before the remote
 * lookup. mPartnerId is the key for every repository lookup and for the fixed-id checks below.
 */
@HiltViewModel(assistedFactory = WorksWithPartnerViewModelFactory::class)
class WorksWithPartnerViewModel @AssistedInject constructor(
    private val application: Application,
    @Assisted mPartner: BrabeFenAccessPartner?,
    @Assisted private val mPartnerId: String?,
    private val mPartnersRepository: PartnersRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(WorksWithPartnerViewModel::class.java.simpleName)

        /**
         * Value of AlexaData.message that means the account is already linked; any other message
         * makes loadPartner offer LINK_APP instead of UNLINK_APP.
         */
        @VisibleForTesting
        const val LINKED_SUCCESS = "success"
    }

    /**
     * Starts as the caller-supplied partner and is replaced by the fetched one once loadPartner
     * gets a successful lookup; action derivation and the click handlers read this field rather
     * than the constructor argument.
     */
    internal var partner = mPartner

    /**
     * Single channel for initialization, processing, success and failure results. While it holds a
     * Processing value the guarded entry points return false, so a started operation has to end by
     * posting a Success or Failure before the next one is accepted.
     */
    internal val viewModelEventLiveData = MutableLiveData<ViewModelResult<WorksWithPartnerEvent>>()

    @Volatile
    private var partnerViewState: WorksWithPartnerEvent.PartnerViewState? = null

    /**
     * Sets the busy flag synchronously before launching the load, so a click arriving before the
     * coroutine runs is already refused.
     */
    init {
        viewModelEventLiveData.value = ViewModelResult.Processing.forInitialization(0f)
        loadPartner()
    }

    /**
     * True when any entry of the user's integrated apps carries this partner id; an empty list
     * gives false. The match is plain equality, so a null mPartnerId can only match an entry whose
     * partnerId is also null.
     */
    private fun isPartnerIntegrated(myIntegratedApps: List<BrabeFenAPIClient.MyAppsResponse>): Boolean {
        return myIntegratedApps.any { mPartnerId == it.partnerId }
    }

    /**
     * Compares mPartnerId with one of two fixed ids, chosen by which API root
     * BrabeFenAPIRestAdapter reports: the two listed roots use the first id, every other root uses
     * the second. When true and the user is integrated, loadPartner posts ShowAirbnbListings
     * instead of computing actions.
     */
    private fun isAlternateEnvironmentPartner(): Boolean {
        return when (BrabeFenAPIRestAdapter.getApiRoot()) {
            "https://api-stage.partners.example/", "https://api-dev.partners.example/" -> {
                "64339e522f13677005aadfce" == mPartnerId
            }
            else -> {
                "6423a242f7a0511a02ed3f45" == mPartnerId
            }
        }
    }

    /**
     * Fixed-id check for the partner whose link state comes from getAlexaLinkedStatus and whose
     * LINK_APP url depends on AlexaAppUtil.doesAlexaAppSupportAppToApp.
     */
    private fun isSpecialPartner(): Boolean {
        return "63f702b8f070b97bbb8607d8" == mPartnerId
    }

    /**
     * Fixed-id check for a partner that is offered LINK_APP, rather than the OAuth setup path,
     * when it is not integrated and has app-to-app linking URLs.
     */
    private fun isLinkablePartner(): Boolean {
        return "6448ee73f10e329312672352" == mPartnerId
    }

    /**
     * Loads the partner and its integration status on mWorkerDispatcher, derives the actions and
     * hands them to finishSingle. The steps run in order in one coroutine: optional early state,
     * partner lookup with retries, integration check with retries, then action derivation. A
     * failed integration check ends the run with that Failure posted, while a failed partner
     * lookup only keeps the current partner.
     */
    internal fun loadPartner() {

        viewModelScope.launch(mWorkerDispatcher) {
            // Read once so the early-state decision below rests on a single read of the volatile
            // field. A null snapshot means no state has ever been stored, which is the case on the
            // first load.
            val partnerState: PartnerViewState? = partnerViewState
            //Don't wait for response to set current partner
            partner?.let { partner ->
                val statusValue = if (partnerState == null) {
                    // First load with a known partner: build a placeholder state with no actions
                    // so the screen can render partner details while the network calls run.
                    // Storing it also gives cancelOAuthSetup something to restore before the load
                    // finishes.
                    val state = PartnerViewState.fromPartner(partner, SingleActionType.NONE, NegativeActionType.NONE)
                    partnerViewState = state
                    ViewModelResult.Processing.forInitialization(state, null)
                } else {
                    // Later loads post a Processing value without data, keeping the state already
                    // on screen.
                    ViewModelResult.Processing.forInitialization()
                }

                // postValue because this runs on the worker dispatcher. If partner is null nothing
                // is posted here and the Processing value set by the caller stays.
                viewModelEventLiveData.postValue(statusValue)
            }

            // Worst case per loop is 5 attempts with 4 waits of 2000 ms, about 8 seconds of
            // waiting, so up to about 16 seconds across both loops before derivation starts.
            val maxTries = 5
            val retryDelayMillis = 2000L

            // Retry up to five times, two seconds apart, until a successful result arrives
            var tries = 0
            var lastError: Throwable? = null
            // Holds the outcome of the most recent attempt that did not throw. An attempt that
            // throws leaves the previous value in place: a Failure on try 1 followed by an
            // exception on try 2 keeps the Failure.
            var partnerResultInner: ViewModelResult<BrabeFenAccessPartner>? = null
            while (tries < maxTries) {
                try {
                    // With a null mPartnerId the let yields null, so no attempt can succeed: the
                    // loop waits out all five tries and then takes the throw below.
                    partnerResultInner = mPartnerId?.let {
                        val auResult = mPartnersRepository.getPartner(it)
                        // Converts the repository result into a ViewModelResult; a throw here,
                        // including from the cast of auResult.value, becomes a Failure instead of
                        // reaching the retry catch.
                        try {
                            when (auResult) {
                                is AuResult.Success -> ViewModelResult.Success(
                                    OperationType.INITIALIZATION,
                                    auResult.value as BrabeFenAccessPartner,
                                    null
                                )
                                is AuResult.Failure -> ViewModelResult.Failure(
                                    ViewModelException(
                                        OperationType.INITIALIZATION,
                                        auResult.error,
                                        DefaultSupplementalErrorCodeMapper(auResult.error),
                                        null
                                    )
                                )
                            }
                        } catch (ex: Exception) {
                            ViewModelResult.Failure(
                                ViewModelException(
                                    OperationType.INITIALIZATION,
                                    ex,
                                    DefaultSupplementalErrorCodeMapper(ex),
                                    null
                                )
                            )
                        }
                    }
                    // A completed attempt clears lastError; lastError only matters when
                    // partnerResultInner is still null after the loop, meaning no attempt
                    // completed.
                    lastError = null
                    // Only Success stops early; a Failure result is retried just like an
                    // exception.
                    if (partnerResultInner is ViewModelResult.Success) {
                        break
                    }
                    // The pre-increment counts this attempt and skips the wait after the fifth, so
                    // the loop does not sleep just to exit.
                    if (++tries < maxTries) {
                        delay(retryDelayMillis)
                    }
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: InterruptedException) {
                    throw ex
                } catch (ex: Exception) {
                    // Exceptions from getPartner itself land here, are logged and retried with the
                    // same delay.
                    KTLOG.warn("Execution Failed", ex)
                    lastError = ex
                    if (++tries < maxTries) {
                        delay(retryDelayMillis)
                    }
                }
            }

            // Null here means no attempt completed, so the coroutine ends by throwing what
            // lastError.orDefault returns and nothing further is posted.
            val partnerResult: ViewModelResult<BrabeFenAccessPartner> = partnerResultInner
                ?: throw lastError.orDefault("Execution failed after $maxTries attempts")

            // The loop never produces Processing, so that branch only completes the when. A
            // Failure keeps the current partner so a failed lookup does not blank the screen.
            val newPartner : BrabeFenAccessPartner? = when (partnerResult) {
                is ViewModelResult.Success -> { partnerResult.value }
                is ViewModelResult.Processing -> throwNotAllowed(partnerResult)
                is ViewModelResult.Failure -> {
                    LOGGER.warn("Partner not found $partnerResult")
                    partner
                }
            }

            // Uses equals, so an identical record fetched again counts as not updated; either way
            // the code goes on with whatever partner now holds.
            if (partner != newPartner) {
                LOGGER.info("Partner updated.")
                partner = newPartner
            } else {
                LOGGER.info("Partner not updated")
            }

            // Same retry policy for the integration status
            tries = 0
            // Reset for the second loop so an exception from the partner lookup cannot be thrown
            // for the integration check.
            lastError = null
            var partnerIntegratedInner: ViewModelResult<Boolean>? = null
            while (tries < maxTries) {
                try {
                    // Fetches the user's integrated apps; the partner id is matched locally by
                    // isPartnerIntegrated.
                    val partnerIntegratedApiResponse = mPartnersRepository.getMyIntegratedPartners()
                    partnerIntegratedInner = try {
                        when (partnerIntegratedApiResponse) {
                            is ApiEmptyResponse -> ViewModelResult.Failure(
                                ViewModelException(
                                    OperationType.INITIALIZATION,
                                    "Response body is null",
                                    DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                    null
                                )
                            )
                            is ApiSuccessResponse -> ViewModelResult.Success(
                                OperationType.INITIALIZATION,
                                isPartnerIntegrated(partnerIntegratedApiResponse.body),
                                null
                            )
                            is ApiErrorResponse -> ViewModelResult.Failure(
                                ViewModelException(
                                    OperationType.INITIALIZATION,
                                    partnerIntegratedApiResponse.error,
                                    DefaultSupplementalErrorCodeMapper(partnerIntegratedApiResponse.error),
                                    null
                                )
                            )
                            else -> {
                                // ApiResponse subtypes other than the three handled become a
                                // logged IllegalStateException wrapped in a Failure, which the
                                // loop then retries.
                                val unknownTypeError =
                                    IllegalStateException("Unknown ApiResponseType found: $partnerIntegratedApiResponse")
                                LoggerFactory.getLogger(ViewModelException::class.java.simpleName)
                                    .error(unknownTypeError.message, unknownTypeError)
                                ViewModelResult.Failure(
                                    ViewModelException(
                                        OperationType.INITIALIZATION,
                                        unknownTypeError,
                                        DefaultSupplementalErrorCodeMapper(unknownTypeError),
                                        null
                                    )
                                )
                            }
                        }
                    } catch (ex: Exception) {
                        ViewModelResult.Failure(
                            ViewModelException(
                                OperationType.INITIALIZATION,
                                ex,
                                DefaultSupplementalErrorCodeMapper(ex),
                                null
                            )
                        )
                    }
                    lastError = null
                    if (partnerIntegratedInner is ViewModelResult.Success) {
                        break
                    }
                    if (++tries < maxTries) {
                        delay(retryDelayMillis)
                    }
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: InterruptedException) {
                    throw ex
                } catch (ex: Exception) {
                    KTLOG.warn("Execution Failed", ex)
                    lastError = ex
                    if (++tries < maxTries) {
                        delay(retryDelayMillis)
                    }
                }
            }

            // Same rule as the partner lookup: null means every attempt threw, and the coroutine
            // ends by throwing.
            val partnerIntegrated: ViewModelResult<Boolean> = partnerIntegratedInner
                ?: throw lastError.orDefault("Execution failed after $maxTries attempts")

            // Unlike the partner lookup, a Failure here ends the load: it is posted as is,
            // replacing the Processing flag with an error, and no actions are derived.
            val integrated = when (val operationResult = partnerIntegrated) {
                is ViewModelResult.Success -> operationResult.value
                is ViewModelResult.Processing -> throwNotAllowed(operationResult)
                is ViewModelResult.Failure -> operationResult.run {
                    viewModelEventLiveData.postValue(this)
                    return@launch
                }
            }

            // Each URL counts only if some activity on the device can handle it; a null URL counts
            // as false.
            val hasManageSettingsUrl = partner?.manageSettingsUrl?.let {
                application.canResolveActivityForUrl(it)
            } ?: false
            val canResolveAppStoreUrl = partner?.appStoreUrl?.let {
                application.canResolveActivityForUrl(it)
            } ?: false
            // Only presence is checked here; the choice between main and fallback is made at click
            // time in singleActionClick.
            val hasAppToAppLink = partner?.appToAppLinkingURLs != null

            // Both start as NONE and stay so unless a branch below picks something; NONE makes
            // singleActionClick answer with an operation-not-allowed failure.
            var singleActionType = SingleActionType.NONE
            var negativeActionType = NegativeActionType.NONE

            // For the special partner the remote link status alone decides, and the integration
            // flag is not consulted. Any non-success result counts as not linked, so LINK_APP is
            // offered.
            if (hasAppToAppLink && isSpecialPartner()) {
                //Special call out for Alexa
                val result = mPartnersRepository.getAlexaLinkedStatus()

                if (result is AuResult.Success) {
                    val alexaData = result.value as AlexaData

                    // A linked account gets only the negative UNLINK_APP action and keeps
                    // singleActionType NONE.
                    if (alexaData.message == LINKED_SUCCESS) {
                        // need to add an Unlink Action
                        negativeActionType = NegativeActionType.UNLINK_APP
                    } else {
                        singleActionType = SingleActionType.LINK_APP
                    }
                } else {
                    singleActionType = SingleActionType.LINK_APP
                }
            } else {
                // Integrated partners get a management action chosen in this order:
                // alternate-environment redirect, manage-settings url, app store url. Example:
                // integrated, resolvable manageSettingsUrl and appIdTokenName "abc" gives
                // MANAGE_ACCOUNT_TOKENIZED; with a blank token name it gives MANAGE_ACCOUNT.
                if (integrated) {
                    // Posts a final Success and skips finishSingle, so partnerViewState is not
                    // updated on this path.
                    if (isAlternateEnvironmentPartner()) {
                        viewModelEventLiveData.postValue(
                            ViewModelResult.Success.forInitialization(WorksWithPartnerEvent.ShowAirbnbListings)
                        )
                        return@launch
                    } else if (hasManageSettingsUrl) {
                        singleActionType = if (partner?.appIdTokenName.isNullOrBlank()) {
                            SingleActionType.MANAGE_ACCOUNT
                        } else {
                            SingleActionType.MANAGE_ACCOUNT_TOKENIZED
                        }
                    } else if (canResolveAppStoreUrl) {
                        // GooglePlayUriWrapper reports whether the listed app is installed, which
                        // only picks between the two action types; singleActionClick handles both
                        // the same way.
                        partner?.appStoreUrl?.let {
                            singleActionType = if (GooglePlayUriWrapper(it).isInstalled(application)) {
                                // The application is installed
                                SingleActionType.MANAGE_ACCOUNT_THROUGH_INSTALLED_APP
                            } else {
                                // The application is not installed.
                                SingleActionType.MANAGE_ACCOUNT_BY_DOWNLOADING_APP
                            }
                        } ?: LOGGER.error("App store url is null (Impossible)")
                    } else {
                        // No management route is available, so the integrated user is offered
                        // NONE.
                        LOGGER.warn("No ability to manage settings.")
                    }
                } else if (hasAppToAppLink && isLinkablePartner()) {
                    // Not integrated, linkable partner with linking URLs: offer linking instead of
                    // OAuth setup.
                    singleActionType = SingleActionType.LINK_APP
                } else {
                    // A partner without its own partnerUrl still counts as set-up-capable if the
                    // OAuth url lookup succeeds. This is a single call without the retries used
                    // above, and any non-success answer means no url.
                    val hasPartnerUrl = if (partner?.partnerUrl.isNullOrBlank()) {
                        mPartnerId?.let {
                            when (mPartnersRepository.getPartnerOAuthUrl(it)) {
                                is ApiSuccessResponse -> true
                                else -> false
                            }
                        } ?: false
                    } else {
                        true
                    }

                    // Without any url there is nothing to open, so no action is offered.
                    if (!hasPartnerUrl) {
                        singleActionType = SingleActionType.NONE
                        negativeActionType = NegativeActionType.NONE
                    } else {
                        // A missing setupProperties or setupEnabled defaults to enabled. Example:
                        // partnerUrl set and setupProperties null gives SETUP_ACCOUNT;
                        // setupEnabled false gives SETUP_ACCOUNT_DISABLED, which shows the
                        // configured error on click.
                        val setupEnabled = partner?.setupProperties?.setupEnabled ?: true
                        singleActionType = if (setupEnabled) {
                            SingleActionType.SETUP_ACCOUNT
                        } else {
                            SingleActionType.SETUP_ACCOUNT_DISABLED
                        }
                    }
                }
            }

            // The normal end of the load; the early returns above post their own results instead
            // and do not store a new view state.
            finishSingle(singleActionType, negativeActionType)
        }
    }

    /**
     * Builds the final PartnerViewState, stores it for the click handlers and posts it as a
     * Success, which clears the Processing flag. When partner is null nothing is stored or posted.
     */
    private fun finishSingle(singleActionType: SingleActionType, negativeActionType: NegativeActionType) {
        LOGGER.info("SingleActionType: $singleActionType，NegativeActionType: $negativeActionType")

        //Initialize Partner with default selected action state
        partner?.let { partner ->
            val state = PartnerViewState.fromPartner(partner, singleActionType, negativeActionType)
            partnerViewState = state
            viewModelEventLiveData.postValue(
                ViewModelResult.Success.forEvent(state)
            )
        }

    }

    /**
     * Reads the current LiveData value for the log line; called from the guarded entry points on
     * the main thread.
     */
    private fun warnProcessingConflict(message: String) {
        val eventDetail = viewModelEventLiveData.value.toString()
        LOGGER.warn("$message. Currently processing event $eventDetail")
    }

    /**
     * Maps a non-success OAuth response to a logged Failure whose ViewModelException carries
     * callbackState, the caller's tag, so observers can match the failure to the click. Callers in
     * this class pass only error and empty responses.
     */
    private fun toFailureResult(
        apiResponse: ApiResponse< PartnersOAuthData >,
        callbackState: Any
    ): ViewModelResult<WorksWithPartnerEvent> {
        return try {
            when (apiResponse) {
                is ApiEmptyResponse -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        "Response body is null",
                        DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                        callbackState
                    )
                    LOGGER.warn(exception.message, exception)
                    ViewModelResult.Failure(exception)
                }
                is ApiSuccessResponse -> {
                    // This should never occur.
                    throw Error("We'll never get here")
                }
                is ApiErrorResponse -> {
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        apiResponse.error,
                        DefaultSupplementalErrorCodeMapper(apiResponse.error),
                        callbackState
                    )
                    LOGGER.warn(exception.message, exception)
                    ViewModelResult.Failure(exception)
                }
                else -> {
                    val unknownTypeError = IllegalStateException("Unknown ApiResponseType found: $apiResponse")
                    LoggerFactory.getLogger(ViewModelException::class.java.simpleName)
                        .error(unknownTypeError.message, unknownTypeError)
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        unknownTypeError,
                        DefaultSupplementalErrorCodeMapper(unknownTypeError),
                        callbackState
                    )
                    LOGGER.warn(exception.message, exception)
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (ex: Exception) {
            // An exception while building the Failure is itself wrapped into a Failure, so every
            // non-success input yields a result.
            val exception = ViewModelException(
                OperationType.EVENT,
                ex,
                DefaultSupplementalErrorCodeMapper(ex),
                callbackState
            )
            LOGGER.warn(exception.message, exception)
            ViewModelResult.Failure(exception)
        }

    }

    /**
     * Read-only view of the event LiveData for observers.
     */
    val viewModelEventObservable: LiveData<ViewModelResult<WorksWithPartnerEvent>>
        get() = viewModelEventLiveData

    /**
     * Called when an OAuth setup flow is abandoned. Returns false and does nothing while another
     * operation is processing; otherwise marks Processing with the tag, checks integration once in
     * the background and either reloads or restores the previous state. isInInitialization picks
     * whether the restored state is reported as an initialization or an event result.
     */
    fun cancelOAuthSetup(isInInitialization: Boolean, tag: Any): Boolean {

        // setValue below requires the main thread, so this method has to be called on it.
        val isProcessing = viewModelEventLiveData.value is ViewModelResult.Processing
        return if (isProcessing) {
            //We don't support being in the middle of processing something.
            warnProcessingConflict("Could not process cancellation request")
            false
        } else {
            viewModelEventLiveData.value = ViewModelResult.Processing.forEvent(tag)
            viewModelScope.launch(mWorkerDispatcher) {

                // A single attempt, unlike loadPartner; failures of any kind are treated as not
                // integrated below.
                val partnerIntegratedApiResponse = mPartnersRepository.getMyIntegratedPartners()
                val partnerIntegrated: ViewModelResult<Boolean> = try {
                    when (partnerIntegratedApiResponse) {
                        is ApiEmptyResponse -> ViewModelResult.Failure(
                            ViewModelException(
                                OperationType.EVENT,
                                "Response body is null",
                                DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                null
                            )
                        )
                        is ApiSuccessResponse -> {
                            ViewModelResult.Success(
                                OperationType.EVENT,
                                isPartnerIntegrated(partnerIntegratedApiResponse.body),
                                null
                            )
                        }
                        is ApiErrorResponse -> ViewModelResult.Failure(
                            ViewModelException(
                                OperationType.EVENT,
                                partnerIntegratedApiResponse.error,
                                DefaultSupplementalErrorCodeMapper(partnerIntegratedApiResponse.error),
                                null
                            )
                        )
                        else -> {
                            val unknownTypeError =
                                IllegalStateException("Unknown ApiResponseType found: $partnerIntegratedApiResponse")
                            LoggerFactory.getLogger(ViewModelException::class.java.simpleName)
                                .error(unknownTypeError.message, unknownTypeError)
                            ViewModelResult.Failure(
                                ViewModelException(
                                    OperationType.EVENT,
                                    unknownTypeError,
                                    DefaultSupplementalErrorCodeMapper(unknownTypeError),
                                    null
                                )
                            )
                        }
                    }
                } catch (ex: Exception) {
                    ViewModelResult.Failure(
                        ViewModelException(OperationType.EVENT, ex, DefaultSupplementalErrorCodeMapper(ex), null)
                    )
                }

                // A Failure maps to false, so a network error restores the old state rather than
                // reporting an error.
                val integrated = when (val operationResult = partnerIntegrated) {
                    is ViewModelResult.Success -> operationResult.value
                    is ViewModelResult.Processing -> throwNotAllowed(operationResult)
                    is ViewModelResult.Failure -> false
                }

                // Switches to the main thread because the branch below uses setValue.
                withContext(Dispatchers.Main) {
                    if (integrated) {
                        // Integration completed during the OAuth flow, so the actions are
                        // recomputed; loadPartner posts its own Processing and final results.
                        loadPartner()
                    } else {
                        // Re-emits the last stored state tagged with the request, which clears the
                        // Processing flag. If no state was ever stored, an operation-not-allowed
                        // failure is posted instead.
                        viewModelEventLiveData.value = partnerViewState?.let { state ->
                            if (isInInitialization) {
                                ViewModelResult.Success.forInitialization(state, tag)
                            } else {
                                ViewModelResult.Success.forEvent(state, tag)
                            }
                        } ?: ViewModelResult.Failure.forOperationNotAllowedEvent(tag)
                    }
                }
            }
            true
        }
    }

    /**
     * Synchronous: emits Follow with the partner's learnMoreUrl, or a tagged failure when the
     * partner or its url is null. It never sets Processing, and returns false only while another
     * operation is processing.
     */
    fun learnMoreClick(tag: Any): Boolean {
        val isProcessing = viewModelEventLiveData.value is ViewModelResult.Processing
        return if (isProcessing) {
            //We don't support being in the middle of processing something.
            warnProcessingConflict("Could not process learn more button click event")
            false
        } else {
            viewModelEventLiveData.value = partner?.learnMoreUrl?.let { learnMoreUrl ->
                ViewModelResult.Success.forEvent(WorksWithPartnerEvent.Follow(learnMoreUrl), tag)
            } ?: ViewModelResult.Failure.forEvent("learnMoreUrl is null", tag = tag)

            true
        }
    }

    /**
     * Exchanges authCode through the repository on the worker dispatcher and posts LinkToAlexa on
     * success or a tagged failure carrying the error message. A null or empty code only logs and
     * posts nothing. This method has no Processing guard.
     */
    fun linkToAlexa(authCode: String?, tag: String) {
        if (!authCode.isNullOrEmpty()) {
            viewModelScope.launch(mWorkerDispatcher) {
                val result = mPartnersRepository.linkToAlexa(authCode)

                if (result is AuResult.Success) {
                    viewModelEventLiveData.postValue(ViewModelResult.Success.forEvent(WorksWithPartnerEvent.LinkToAlexa))
                } else if (result is AuResult.Failure) {
                    viewModelEventLiveData.postValue(
                        ViewModelResult.Failure.forEvent(result.error.message, tag = tag)
                    )
                }
            }
        } else {
            LOGGER.error("alexa code is null")
        }
    }

    /**
     * Requires a stored view state and throws IllegalStateException otherwise. Only UNLINK_APP
     * maps to AppLinksDisconnect; every other negativeActionType posts an operation-not-allowed
     * failure.
     */
    fun negativeButtonClick(tag: Any): Boolean {
        val isProcessing = viewModelEventLiveData.value is ViewModelResult.Processing
        return if (isProcessing) {
            //We don't support being in the middle of processing something.
            warnProcessingConflict("Could not process learn more button click event")
            false
        }
        else {
            val partnerState = partnerViewState
                ?: throw IllegalStateException("View State data has not been initialized.  This should never happen")

            viewModelScope.launch(mWorkerDispatcher) {
                val result = when(partnerState.negativeActionType) {
                    NegativeActionType.UNLINK_APP -> {
                        ViewModelResult.Success.forEvent(WorksWithPartnerEvent.AppLinksDisconnect, tag)
                    }
                    else -> {
                        ViewModelResult.Failure.forOperationNotAllowedEvent(tag)
                    }
                }

                viewModelEventLiveData.postValue(result)
            }

            true
        }
    }

    /**
     * Marks Processing synchronously, then reloads. Once a view state exists, loadPartner posts
     * Processing.forInitialization() without data, replacing this event-typed Processing value.
     */
    fun refresh(): Boolean {
        val isProcessing = viewModelEventLiveData.value is ViewModelResult.Processing
        return if (isProcessing) {
            LOGGER.warn("Operation in progress.  Refresh command not submitted.")
            false
        } else {
            LOGGER.info("Refreshing partner-user relationship")
            viewModelEventLiveData.value =  ViewModelResult.Processing.forEvent(0f)
            loadPartner()
            true
        }
    }

    /**
     * Performs the primary action stored in partnerViewState. Refuses while Processing, throws
     * IllegalStateException if no state was stored yet, then sets Processing with the tag and
     * resolves the action in the background into exactly one posted result.
     */
    fun singleActionClick(tag: Any): Boolean {

        val isProcessing = viewModelEventLiveData.value is ViewModelResult.Processing
        return if (isProcessing) {
            //We don't support being in the middle of processing something.
            warnProcessingConflict("Could not process single action click event")
            false
        } else {
            val partnerState = partnerViewState
                ?: throw IllegalStateException("View State data has not been initialized.  This should never happen")

            // Set before launching so a repeated click is refused while the work below runs.
            viewModelEventLiveData.value = ViewModelResult.Processing.forEvent(tag)

            // The action type comes from the snapshot partnerState, while URLs and properties are
            // read from the partner field when the coroutine runs.
            viewModelScope.launch (mWorkerDispatcher) {
                viewModelEventLiveData.postValue(

                    when (partnerState.singleActionType) {
                        SingleActionType.NONE -> {
                            ViewModelResult.Failure.forOperationNotAllowedEvent(tag)
                        }
                        // Requests a fresh OAuth url on each click. On an error response the
                        // partner's own partnerUrl is followed if present; otherwise, and for
                        // empty or unknown responses, toFailureResult builds a tagged Failure.
                        SingleActionType.SETUP_ACCOUNT -> {
                            if (mPartnerId == null) {
                                ViewModelResult.Failure.forOperationNotAllowedEvent(tag)
                            } else {
                                val result = when (val partnerOauthResponse = mPartnersRepository.getPartnerOAuthUrl(mPartnerId)) {
                                    is ApiSuccessResponse -> {
                                        val partnerOAuthData = partnerOauthResponse.body
                                        ViewModelResult.Success.forEvent(WorksWithPartnerEvent.Follow(partnerOAuthData.url), tag)
                                    }
                                    is ApiErrorResponse -> {
                                        LOGGER.warn("Failed partner oauth", partnerOauthResponse.error)

                                        partner?.partnerUrl?.let { partnerUrl: String ->
                                            LOGGER.warn("Following Partner url instead")
                                            ViewModelResult.Success.forEvent(WorksWithPartnerEvent.Follow(partnerUrl), tag)
                                        } ?: toFailureResult(partnerOauthResponse, tag)
                                    }
                                    else -> {
                                        LOGGER.error("Unexpected Empty Response")
                                        toFailureResult(partnerOauthResponse, tag)
                                    }
                                }
                                result
                            }
                        }
                        // Shows the partner's configured error only when both title and message
                        // are non-blank; otherwise it re-emits the current state, so the click
                        // just clears the Processing flag.
                        SingleActionType.SETUP_ACCOUNT_DISABLED -> {
                            val setupProperties = partner?.setupProperties
                            val errorTitle = setupProperties?.errorTitle
                            val errorMsg = setupProperties?.errorMessage

                            if (!errorTitle.isNullOrBlank() && !errorMsg.isNullOrBlank()) {
                                ViewModelResult.Success.forEvent(WorksWithPartnerEvent.CannotSetupWithPartner(errorTitle, errorMsg), tag)
                            } else {
                                // partnerViewState was non-null when this click started and is
                                // never set back to null, so the !! holds.
                                ViewModelResult.Success.forEvent(partnerViewState!!, tag)
                            }
                        }
                        // Fetches the token named by appIdTokenName and appends it to
                        // manageSettingsUrl. A null token name fails at once without a network
                        // call.
                        SingleActionType.MANAGE_ACCOUNT_TOKENIZED -> {
                            when(val tokenName = partner?.appIdTokenName) {
                                null ->
                                    ViewModelResult.Failure.forEvent("appIdTokenName is null", tag = tag)
                                else -> {

                                    val tokenResponse = mPartnersRepository.getPartnerAuthToken(tokenName)
                                    try {
                                        when (tokenResponse) {
                                            is ApiEmptyResponse -> ViewModelResult.Failure(
                                                ViewModelException(
                                                    OperationType.EVENT,
                                                    "Response body is null",
                                                    DefaultSupplementalErrorCodeMapper(NullPointerException("Response body is empty")),
                                                    tag
                                                )
                                            )
                                            is ApiSuccessResponse -> {
                                                val tokenBody: Token = tokenResponse.body
                                                val fullUrl = String.format(
                                                    Locale.US,
                                                    "%s?%s-token=%s&brand=%s",
                                                    partner?.manageSettingsUrl,
                                                    partner?.appIdTokenName,
                                                    Uri.encode(tokenBody.value),
                                                    "examplebrand"
                                                )
                                                // Built with the constructor rather than forEvent;
                                                // it still carries OperationType.EVENT and the tag.
                                                ViewModelResult.Success(OperationType.EVENT, WorksWithPartnerEvent.Follow(fullUrl), tag)
                                            }
                                            is ApiErrorResponse -> ViewModelResult.Failure(
                                                ViewModelException(
                                                    OperationType.EVENT,
                                                    tokenResponse.error,
                                                    DefaultSupplementalErrorCodeMapper(tokenResponse.error),
                                                    tag
                                                )
                                            )
                                            else -> {
                                                val unknownTypeError =
                                                    IllegalStateException("Unknown ApiResponseType found: $tokenResponse")
                                                LoggerFactory.getLogger(ViewModelException::class.java.simpleName)
                                                    .error(unknownTypeError.message, unknownTypeError)
                                                ViewModelResult.Failure(
                                                    ViewModelException(
                                                        OperationType.EVENT,
                                                        unknownTypeError,
                                                        DefaultSupplementalErrorCodeMapper(unknownTypeError),
                                                        tag
                                                    )
                                                )
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        ViewModelResult.Failure(
                                            ViewModelException(
                                                OperationType.EVENT,
                                                ex,
                                                DefaultSupplementalErrorCodeMapper(ex),
                                                tag
                                            )
                                        )
                                    }
                                }
                            }

                        }
                        // Follows manageSettingsUrl as stored; a null url gives a tagged failure.
                        SingleActionType.MANAGE_ACCOUNT -> {
                            val result = when(val manageSettingsUrl = partner?.manageSettingsUrl) {
                                null -> ViewModelResult.Failure.forEvent("manageSettingsUrl is null", tag = tag)
                                else ->
                                    ViewModelResult.Success.forEvent(WorksWithPartnerEvent.Follow(manageSettingsUrl), tag)
                            }
                            result
                        }
                        // Both variants emit OpenApplication for the store url; the installed
                        // check made in loadPartner only decides which action type the state
                        // carries.
                        SingleActionType.MANAGE_ACCOUNT_BY_DOWNLOADING_APP, SingleActionType.MANAGE_ACCOUNT_THROUGH_INSTALLED_APP -> {
                            val result = when (val partnersAppStoreUrl = partner?.appStoreUrl) {
                                null -> ViewModelResult.Failure.forEvent("appStoreUrl is null", tag = tag)
                                else ->
                                    ViewModelResult.Success.forEvent(
                                        WorksWithPartnerEvent.OpenApplication(
                                            GooglePlayUriWrapper(
                                                partnersAppStoreUrl
                                            )
                                        ), tag
                                    )
                            }
                            result
                        }
                        // Picks one of the two linking URLs. The special partner uses main only
                        // when AlexaAppUtil.doesAlexaAppSupportAppToApp is true and fallback
                        // otherwise; every other partner uses main unless it is empty.
                        SingleActionType.LINK_APP -> {
                            when (val partnersAppToAppUrls = partner?.appToAppLinkingURLs) {
                                null ->
                                    ViewModelResult.Failure.forEvent("appToAppLinkingURLs is null", tag = tag)
                                else -> {

                                    val appToAppLinkingUrl = if (isSpecialPartner()) {
                                        if (AlexaAppUtil.doesAlexaAppSupportAppToApp(application)) {
                                            partnersAppToAppUrls.main
                                        } else {
                                            partnersAppToAppUrls.fallback
                                        }
                                    } else {
                                        // Example: main "" and fallback "f" gives "f"; main "m"
                                        // gives "m" whatever fallback holds.
                                        partnersAppToAppUrls.main.ifEmpty {
                                            partnersAppToAppUrls.fallback
                                        }
                                    }

                                    ViewModelResult.Success.forEvent(WorksWithPartnerEvent.AppLinks(appToAppLinkingUrl), tag)
                                }
                            }
                        }
                    }
                )
            }

            true
        }
    }

    /**
     * Unlinks on the worker dispatcher and posts UnLinkToAlexa on success or a tagged failure with
     * a null message. Like linkToAlexa, it neither checks nor sets the Processing flag.
     */
    fun unlinkAlexa(tag: String) {
        viewModelScope.launch(mWorkerDispatcher) {
                val result = mPartnersRepository.unlinkAlexa()

                if (result is AuResult.Success) {
                    viewModelEventLiveData.postValue(ViewModelResult.Success.forEvent(WorksWithPartnerEvent.UnLinkToAlexa))
                } else if (result is AuResult.Failure) {
                    viewModelEventLiveData.postValue(
                        ViewModelResult.Failure.forEvent(null, tag = tag)
                    )
                }
            }
        }

}
