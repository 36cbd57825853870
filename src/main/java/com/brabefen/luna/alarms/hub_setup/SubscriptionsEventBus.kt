/*
 * Holds process-wide subscription state in three StateFlows: availability (null until first set),
 * a recently-set-up-alarm flag, and a full subscriptions URL (empty until set); writers use the
 * update functions, while readers collect read-only views that replay the latest value.
 */
package com.brabefen.luna.alarms.hub_setup

import com.brabefen.luna.ui.premium.SubscriptionsAvailability

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Used to handle the event of Subscriptions url and availability and other display info.
 */
object SubscriptionsEventBus {

    private val mutableSubscriptionsAvailability = MutableStateFlow<SubscriptionsAvailability?>(null)
    val subscriptionsAvailability: StateFlow<SubscriptionsAvailability?> = mutableSubscriptionsAvailability.asStateFlow()

    private val mutableAlarmRecentlySetup = MutableStateFlow(false)
    val alarmRecentlySetup: StateFlow<Boolean> = mutableAlarmRecentlySetup.asStateFlow()

    private val mutableFullSubscriptionsUrl = MutableStateFlow("")
    val fullSubscriptionsUrl: StateFlow<String> = mutableFullSubscriptionsUrl.asStateFlow()

    /**
     * The non-null parameter means availability, once set, cannot return to null through this
     * object.
     */
    fun updateSubscriptionsAvailability(subscriptionsAvailability: SubscriptionsAvailability) {
        mutableSubscriptionsAvailability.value = subscriptionsAvailability
    }

    fun updateAlarmRecentlySetup(value: Boolean) {
        // StateFlow ignores a value equal to the current one, so repeating the same flag does not
        // notify collectors again.
        mutableAlarmRecentlySetup.update { value }
    }

    fun updateFullSubscriptionsUrl(url: String) {
        mutableFullSubscriptionsUrl.update { url }
    }
}
