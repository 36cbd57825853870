/*
 * Singleton Throwable cases for hub settings failures, one for each fetch or notification step.
 * They are built with Throwable's no-argument constructor, so they carry no message or cause and
 * only their type tells them apart.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class WAHubSettingsException: Throwable() {
    object GetWindowActuatorHubSettingsException : WAHubSettingsException()
    object GetWindowActuatorNotificationException : WAHubSettingsException()
    object ObstructionDetectionNotificationException : WAHubSettingsException()
    object OfflineNotificationException : WAHubSettingsException()
    object GetOmniHubNotificationException : WAHubSettingsException()
    object GetAllWindowActuatorException : WAHubSettingsException()
}
