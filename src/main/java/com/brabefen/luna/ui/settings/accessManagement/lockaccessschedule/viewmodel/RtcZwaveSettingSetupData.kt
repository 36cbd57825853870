/*
 * Set on the state via setRtcZwaveSettingSetupData; the alert flag defaults to false and source to
 * ACCESS_SCHEDULE, so only lockId is required.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel

import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source

data class RtcZwaveSettingSetupData(
    val shouldShowRtcMissingAlert: Boolean = false,
    val lockId: String,
    val source: Source = Source.ACCESS_SCHEDULE
)
