/*
 * Attribute names under which the setup duration event stores its values.
 */
package com.brabefen.luna.analytics.setupDeviceFlow.model

enum class SetupDeviceFlowAttributeKey(val value: String) {
    SETUP_WAY("wayToSetup"), DURATION("duration"), EVENT("event"), SERIAL("serial")
}
