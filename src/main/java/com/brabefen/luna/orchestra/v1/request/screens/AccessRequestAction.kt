package com.brabefen.luna.orchestra.v1.request.screens

/**
 * The access-request action waiting for confirmation in the access-request details screen.
 */
enum class AccessRequestAction {
    DENY,
    REVOKE
}
