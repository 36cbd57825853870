/*
 * Models activity-feed rows as a closed set: a dated header, or an event whose title is empty when
 * eventData is null.
 */
package com.brabefen.luna.ui.main.house.activityFeed.adapter

import com.quabevan.network.model.Event

sealed class BaseEntity {
    data class DateEntity(
        val title: String,
        val timeStep: Long = 0
    ): BaseEntity()

    data class EventEntity(
        val dataTitle: String,
        val eventData: Event.EventData?,
        var showConnectingLine: Boolean = false
    ): BaseEntity() {
        val title: String
            get() = eventData?.title ?: ""
    }
}
