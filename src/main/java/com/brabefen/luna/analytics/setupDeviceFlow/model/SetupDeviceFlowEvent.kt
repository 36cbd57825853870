/*
 * Names of the timed setup events, one per device kind; setEvent stores the value, which becomes
 * the logged event's name.
 */
package com.brabefen.luna.analytics.setupDeviceFlow.model

enum class SetupDeviceFlowEvent(val value: String) {
    SETUP_LOCK_DURATION("lockSetupDuration"),
    SETUP_HUB_DURATION("waHubSetupDuration"),
    SETUP_WA_DURATION("waSetupDuration"),
    SETUP_BRIDGE_DURATION("bridgeSetupDuration"),
    SETUP_MERCURY_DURATION("mercurySetupDuration")
}
