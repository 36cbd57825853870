package com.brabefen.luna.cameras.settings.view

/**
 * No-op, so refresh requests from the EagleDoorbell integrations view are dropped.
 */
internal val CameraIntegrationsDoorbellOnRefreshAction: () -> Unit = {}
