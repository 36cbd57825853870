/*
 * Immutable UI state for the cloud video screen, holding the house id, cloud storage events,
 * available dates and the selected one, plus loading and error flags. The defaults describe an
 * initial loading state with no data.
 */
package com.brabefen.luna.settings.subscriptions.vm

import com.brabefen.luna.model.subscription.CloudStorageEvent
import com.brabefen.luna.model.subscription.SubscriptionExpiringDetail

data class CloudVideoActivityUiState(
    val houseId: String = "",
    val isLoadingSelectData: Boolean = false,
    val cloudEvents: List<CloudStorageEvent> = emptyList(),
    val expiredSubscription: SubscriptionExpiringDetail? = null,
    val nowTime: Long = 0L,
    val selectTime: String = "",
    val dates: List<String> = emptyList(),
    val loading: Boolean = true,
    val serverError: Boolean = false,
    val noSubscribe: Boolean = false,
    val subscribeTroubles: Boolean = false
)
