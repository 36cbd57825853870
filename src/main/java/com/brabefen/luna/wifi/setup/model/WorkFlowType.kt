/*
 * Distinguishes the two setup workflows, BRIDGE_SET_UP and TITAN_CONNECT.
 */
package com.brabefen.luna.wifi.setup.model

enum class WorkFlowType {
    BRIDGE_SET_UP,
    TITAN_CONNECT,
}
