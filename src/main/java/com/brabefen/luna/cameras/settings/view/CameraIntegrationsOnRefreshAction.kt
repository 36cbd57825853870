package com.brabefen.luna.cameras.settings.view

/**
 * No-op, so refresh requests from the EagleOutdoor integrations view are dropped.
 */
internal val CameraIntegrationsOnRefreshAction: () -> Unit = {}
