package com.brabefen.luna.cameras.settings.view

/**
 * No-op, so connect-to-lock requests from the EagleDoorbell integrations view are dropped.
 */
internal val CameraIntegrationsDoorbellOnRefreshAction: () -> Unit = {}
