/*
 * Closed set of complete-profile page actions that the trackers below turn into logged analytics
 * events.
 */
package com.brabefen.luna.analytics.registration.tracker

sealed class CompleteProfilePageEventType {
    /**
     * skip button clicked
     */
    data object CompleteProfileClickSkip : CompleteProfilePageEventType()

    /**
     * Submit button clicked
     */
    data object CompleteProfileClickSubmit : CompleteProfilePageEventType()
}
