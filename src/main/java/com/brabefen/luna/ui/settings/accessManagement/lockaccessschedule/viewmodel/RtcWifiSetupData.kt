/*
 * Set on the state via setRtcWifiSetupData; both flags default to false, and only
 * moduleSerialNumber may be null.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel

data class RtcWifiSetupData(
    val shouldShowRtcMissingAlert: Boolean = false,
    val lockId: String,
    val moduleSerialNumber: String?,
    val lockSerialNumber: String,
    val hasBridge: Boolean = false
)
