package com.brabefen.luna.cameras.settings.view

/**
 * No-op, so connect-to-lock requests from the EagleOutdoor integrations view are dropped.
 */
internal val CameraIntegrationsOnRefreshAction: () -> Unit = {}
