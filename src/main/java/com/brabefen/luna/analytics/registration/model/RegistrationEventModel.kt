/*
 * Groups one registration page's name and id with its event names keyed by event id.
 */
package com.brabefen.luna.analytics.registration.model

data class RegistrationEventModel(
    val pageName: RegistrationPageName,
    val pageId: RegistrationPageId,
    val events: Map<RegistrationEventId, RegistrationEventName>
)
