/*
 * Builds the subscription sign-up and management web addresses and tracks whether subscriptions
 * are offered, for a device or for the current user. Availability comes from
 * SubscriptionsRepository; onboarding being off drives the screen state to NotAvailable.
 * getSubscriptionsUrl runs the device path in order: mark Loading, fetch availability, fetch the
 * auth token, then build the URL and publish Success or Failure. User-level availability is
 * published through a StateFlow and a LiveData view of the same flow. A deprecated Rx wrapper
 * exposes the menu URL as a Single.
 */
package com.brabefen.luna.ui.premium

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.hub_setup.SubscriptionsEventBus
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.unbescape.uri.UriEscape

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val subscriptionsRepository: SubscriptionsRepository
): ViewModel() {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(javaClass)
    }

    /**
     * Screen states published through subscriptionViewState; only Success carries data, the
     * finished URL.
     */
    @StabilityInferred(parameters = 1)
    sealed class SubscriptionViewState {
        @StabilityInferred(parameters = 1)
        object Loading : SubscriptionViewState()

        @StabilityInferred(parameters = 1)
        data class Success(val fullSubscriptionUrl: String) : SubscriptionViewState()

        @StabilityInferred(parameters = 1)
        object Failure : SubscriptionViewState()

        @StabilityInferred(parameters = 1)
        object NotAvailable : SubscriptionViewState()
        @StabilityInferred(parameters = 1)
        object Initial : SubscriptionViewState()
    }

    /**
     * Starts at Initial so observers can tell that no fetch has run yet.
     */
    private val mutableViewState: MutableStateFlow<SubscriptionViewState> = MutableStateFlow(SubscriptionViewState.Initial)
    val subscriptionViewState = mutableViewState.asStateFlow()

    /**
     * Stays null until fetchAvailabilityForUser runs, and can be set back to null if the
     * repository returns null.
     */
    private val mutableAvailabilityFlow: MutableStateFlow<SubscriptionsAvailability?> = MutableStateFlow(null)
    val subscriptionsAvailabilityFlow = mutableAvailabilityFlow.asStateFlow()

    /**
     * LiveData view of the same flow, collected on the injected dispatcher, for observers that do
     * not use flows.
     */
    val subscriptionsAvailabilityLiveData: LiveData<SubscriptionsAvailability?> = mutableAvailabilityFlow.asLiveData(dispatcher)

    suspend fun getSubscriptionsAuthToken(): AuResult<String?> {
        return subscriptionsRepository.getSubscriptionsAuthToken()
    }



    /**
     * Publishes a non-null result to SubscriptionsEventBus but not to mutableAvailabilityFlow,
     * which only the user path updates. A null result leaves the view state untouched.
     */
    suspend fun fetchAvailabilityForDevice(serialNumber: String): SubscriptionsAvailability? {
        logger.info("getSubscriptionsAvailabilityForDevice, $serialNumber")
        return subscriptionsRepository.getSubscriptionsAvailabilityForDevice(serialNumber)?.let {
            SubscriptionsEventBus.updateSubscriptionsAvailability(it)

            // Mark as not available when onboarding is not offered
            if (it.entryPoints.onboarding.not()) {
                mutableViewState.value = SubscriptionViewState.NotAvailable
            }
            return@let it
        }
    }

    /**
     * With no current user, the repository is not called and a default SubscriptionsAvailability
     * is returned without touching either flow.
     */
    suspend fun fetchAvailabilityForUser(): SubscriptionsAvailability {
        return User.currentUser()?.userID?.let {
            subscriptionsRepository.getSubscriptionsAvailability(it).also {
                mutableAvailabilityFlow.value = it
                // Mark as not available when onboarding is not offered
                if (it?.entryPoints?.onboarding?.not() ?: true) {
                    mutableViewState.value = SubscriptionViewState.NotAvailable
                }
            }
        } ?: SubscriptionsAvailability()
    }

    /**
     * Returns null when no token is available, which getSubscriptionsUrl turns into Failure.
     */
    suspend fun fetchDeviceSubscriptionUrl(subscriptionsAvailability: SubscriptionsAvailability,
                                serialNumber: String): String? {
        val baseUrl = subscriptionsAvailability.url
        val token = getSubscriptionsAuthToken().valueOrNull() ?: return null
        return makeDeviceSubscriptionsUrl(baseUrl, serialNumber, token)
    }

    suspend fun fetchMenuSubscriptionUrl(subscriptionsAvailability: SubscriptionsAvailability): String {
        val baseUrl = subscriptionsAvailability.url
        // With no token, the caller gets an empty string rather than a URL without a token.
        val token = getSubscriptionsAuthToken().valueOrNull() ?: return ""
        return makeMenuSubscriptionsUrl(baseUrl, token)
    }

    /**
     * Runs the user fetch in viewModelScope, so the Deferred is cancelled when the ViewModel is
     * cleared.
     */
    fun getSubscriptionsAvailabilityForUserAsync(): Deferred<SubscriptionsAvailability> {
        return viewModelScope.async(dispatcher) {
            fetchAvailabilityForUser()
        }
    }

    // Subscriptions URL fetching is done in steps since we may need
    // to disable functionality based off the response
    fun getSubscriptionsUrl(serialNumber: String): Job {
        return viewModelScope.launch(dispatcher)  {
            // Loading is set before any network call, so the UI shows progress for the whole
            // sequence.
            mutableViewState.update { SubscriptionViewState.Loading }
            fetchAvailabilityForDevice(serialNumber)?.takeIf {
                it.entryPoints.onboarding
            }?.let {subscriptionsAvailability ->
                val fullUrl = fetchDeviceSubscriptionUrl(subscriptionsAvailability, serialNumber)
                // A missing token gives Failure, not NotAvailable, because availability was
                // already confirmed.
                fullUrl?.also {
                    mutableViewState.value = SubscriptionViewState.Success(it)
                } ?: run {
                    mutableViewState.value = SubscriptionViewState.Failure
                }
            } ?: run {
                logger.info("subscriptions not available for device onboarding of $serialNumber")
                mutableViewState.value = SubscriptionViewState.NotAvailable
            }
        }
    }

    @VisibleForTesting
    fun makeDeviceSubscriptionsUrl(baseUrl: String, serialNumber: String, token: String): String {
        // Remove the trailing /, then append our data
        val base = baseUrl.dropLastWhile {
            it == '/'
        }
        // The token is escaped as a query parameter so characters such as & or = cannot split it
        // into extra parameters.
        val authToken = UriEscape.escapeUriQueryParam(token)

        // For example, base "host/api", serial "S1" and token "t" give
        // "host/api/devices/S1/subscription/new?manageToken=t". The serial number is inserted
        // unescaped.
        return "$base/devices/$serialNumber/subscription/new?manageToken=$authToken"
    }

    @VisibleForTesting
    fun makeMenuSubscriptionsUrl(baseUrl: String, token: String): String {
        // Remove the trailing /, then append our data
        val base = baseUrl.dropLastWhile {
            it == '/'
        }
        val authToken = UriEscape.escapeUriQueryParam(token)

        // Same base handling as the device URL, but it points to the device list, e.g.
        // "host/api/devices/?manageToken=t".
        return "$base/devices/?manageToken=$authToken"
    }

    @Deprecated("Rx is being phased out")
    fun getMenuSubscriptionUrlRx(subscriptionsAvailability: SubscriptionsAvailability): Single<String> {
        // Bridges the coroutine to Rx. Because it runs in viewModelScope, clearing the ViewModel
        // cancels the work behind the Single.
        return viewModelScope.async(dispatcher) {
            fetchMenuSubscriptionUrl(subscriptionsAvailability)
        }.asSingle(dispatcher)
    }

}
