/*
 * Carries one registration event's id, optional button name, and flags for start-time recording
 * and duration reporting.
 */
package com.brabefen.luna.analytics.registration

import com.brabefen.luna.analytics.registration.model.RegistrationEventId

data class RegistrationTrackingModel(
    val eventId: RegistrationEventId? = null,
    val buttonName: String? = null,
    val isStartPage: Boolean = false,
    val isDurationTracking: Boolean = false
)
