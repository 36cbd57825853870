/*
 * Names three setup pages as fixed id and name pairs under the DeviceSetup scenario, each a
 * singleton Page with no per-use fields.
 */
package com.brabefen.luna.analytics.setup.lock.ota

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.setup.DeviceSetupScenario

/**
 * Each object is built once, so each keeps one mutable customAttr map shared by all reports.
 */
sealed class OtaPage(
  override val id: String,
  override val name: String,
  override val scenario: Scenario = DeviceSetupScenario.DeviceSetup,
  override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
): Page {

  data object Checking : OtaPage(
    id = "200016",
    name = "loading_page"
  )

  data object Updating : OtaPage(
    id = "200083",
    name = "OTA_updating_loading_page"
  )

  data object Complete : OtaPage(
    id = "200065",
    name = "OTA_complete_page"
  )
}
