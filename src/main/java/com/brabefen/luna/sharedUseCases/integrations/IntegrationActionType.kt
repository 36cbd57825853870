/*
 * Lists the integration commands that the extension predicates in this package sort into alarm,
 * area and camera groups.
 */
package com.brabefen.luna.sharedUseCases.integrations

// Supported Action Types. ADD OTHERS IF NEEDED.
enum class IntegrationActionType {
    COMMAND_ALARM_SYSTEM_DISARM,
    COMMAND_ALARM_AREA_DISARM,
    COMMAND_ALARM_REPORT_MOTION,
    COMMAND_DOORBELL_CAMERA_START_RECORDING,
    COMMAND_DOORBELL_CAMERA_VIDEOCALL,
    COMMAND_DOORBELL_CAMERA_PRIVACY_MODE,
    COMMAND_DOORBELL_CAMERA_ENABLED_MODE,
    COMMAND_DOORBELL_CHIME
}
