/*
 * Holds one credential operation's data for CredentialMetrics; each nullable field is left out of
 * the JSON when null, while the non-null ones are always written.
 */
package com.brabefen.luna.ui.settings.accessManagement.kibana

data class CredentialMetricsModel(
    val credentialType: String?,
    val credentialStartingState: String?,
    val credentialAimState: String?,
    val deviceType: String,
    val deviceSerial: String,
    val bleConnected: Boolean?,
    val bridgeConnected: Boolean?,
    val success: Boolean,
    val userRole: String?,
    val credentialStartingSchedule: String?,
    val credentialAimSchedule: String?,
    val supportsSchedulePerUser: Boolean
)
