package com.brabefen.luna.iam

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Campaigns for the in-app marketing screen and the drawer: what may be shown (availability),
 * whether any campaign is unread (the badge), and the state of the last fetch.
 */
@HiltViewModel
class InAppMarketingViewModel @Inject constructor(
    private val repository: InAppMarketingRepository
) : ViewModel() {
    private val campaignsState = MutableStateFlow(CampaignsResult())
    val campaigns: StateFlow<CampaignsResult> = campaignsState.asStateFlow()

    private val networkState = MutableStateFlow<NetworkState>(NetworkState.Idle)
    val networkResultState: Flow<NetworkState> = networkState.asStateFlow()

    private val shouldShowNotificationState = MutableStateFlow(false)
    val shouldShowNotification: StateFlow<Boolean> = shouldShowNotificationState.asStateFlow()
    val shouldShowNotificationLiveData: LiveData<Boolean> = shouldShowNotification.asLiveData()

    private val marketingAvailabilityState = MutableLiveData<MarketingAvailability>()
    val marketingAvailabilityLiveData: LiveData<MarketingAvailability> = marketingAvailabilityState

    /**
     * A reply without campaigns counts as an empty response; a failed request as a network error.
     */
    fun fetchCampaigns() {
        networkState.value = NetworkState.Processing
        viewModelScope.launch {
            when (val result = repository.getCampaigns()) {
                is AuResult.Success -> {
                    campaignsState.value = result.value
                    updateNotification(result.value)
                    networkState.value =
                        if (result.value.campaigns.isNullOrEmpty()) NetworkState.EmptyResponse else NetworkState.Idle
                }

                is AuResult.Failure -> networkState.value = NetworkState.NetworkError
            }
        }
    }

    /**
     * Marks the campaigns as read on the server; with [refresh] the list is fetched again so the
     * screen shows them read.
     */
    fun setCampaignsAsRead(campaignIds: List<String>, refresh: Boolean) {
        viewModelScope.launch {
            repository.setCampaignsAsRead(campaignIds)
            if (refresh) fetchCampaigns()
        }
    }

    /**
     * A failed fetch or a reply without availability leaves the last known value in place.
     */
    fun fetchMarketingAvailability() {
        viewModelScope.launch {
            repository.getCampaigns().valueOrNull()?.marketingAvailability?.let {
                marketingAvailabilityState.value = it
            }
        }
    }

    fun fetchHasUnreadCampaigns() {
        viewModelScope.launch {
            repository.getCampaigns().valueOrNull()?.let { updateNotification(it) }
        }
    }

    // A campaign the server has no read time for is unread.
    private fun updateNotification(result: CampaignsResult) {
        shouldShowNotificationState.value = result.campaigns?.any { it.readAt == null } ?: false
    }
}
