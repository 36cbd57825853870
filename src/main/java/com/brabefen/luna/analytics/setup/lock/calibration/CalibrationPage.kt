/*
 * Declares the two calibration screens as singleton analytics pages with fixed ids and names,
 * grouped under the device-setup scenario.
 */
package com.brabefen.luna.analytics.setup.lock.calibration

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setup.DeviceSetupScenario

/**
 * Both pages keep the device-setup default scenario; being objects, each holds one customAttr map
 * for the whole run.
 */
sealed class CalibrationPage(
    override val id: String,
    override val name: String,
    override val scenario: Scenario = DeviceSetupScenario.DeviceSetup,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Page {


    data object Begin : CalibrationPage(
        id = "200063",
        name = "calibration_begin_page",
    )

    data object Complete : CalibrationPage(
        id = "200064",
        name = "calibration_complete_page",
    )
}
